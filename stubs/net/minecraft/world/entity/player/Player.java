// Stand-in for Minecraft (player): written from this addon's calls, not the real source.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    /**
     * Kept apart from the inventory here, while Minecraft stores the off-hand item in the
     * inventory's own off-hand list.
     */
    private ItemStack offhand = ItemStack.EMPTY;

    /** The UUID comes from the name, as for offline-mode players, so both sides agree on it. */
    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else offhand = stack;
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void sendSystemMessage(Component message) {
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }
}
