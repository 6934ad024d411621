/*
 * Turns an item into a two-corner box selector. Left-clicking a block with it stores corner 1
 * through a static event handler, right-clicking stores corner 2 through useOn, and sneaking while
 * right-clicking clears both. Each corner is written twice, into the stack's custom data component
 * and into the player's persistent data, and getPos1/getPos2 read the stack first and fall back to
 * the player copy. After each set, the server side reports the inclusive box size, and the tooltip
 * shows whatever corners the stack itself holds.
 */
package com.selremex.cmoncol.items;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Lets onLeftClickBlock be registered as a static listener, so left-clicks are caught even though
 * Item has no left-click hook of its own.
 */
@EventBusSubscriber(modid = "cmoncol")
public class ItemArenaScanner extends Item {

    public ItemArenaScanner(Properties properties) {
        super(properties);
    }

    /**
     * Fires for a left-click on any block with any held item, and only acts when the item in the
     * event's hand is a scanner. It runs on both logical sides, but storage and chat messages
     * happen only on the server.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());
        
        if (stack.getItem() instanceof ItemArenaScanner) {
            // Cancelled on both sides, before the side check, so neither side goes on to handle
            // the click as ordinary block breaking.
            event.setCanceled(true);
            
            if (!event.getLevel().isClientSide) {
                BlockPos pos = event.getPos();
                setPos1(player, stack, pos);
                player.sendSystemMessage(Component.literal("§a[Arena Scanner] Corner 1 set to: " + pos.toShortString()));
                
                // Because getPos2 falls back to player data, corner 2 may come from the player's
                // stored copy when this stack has none, such as one set with another scanner
                // stack.
                BlockPos pos2 = getPos2(player, stack);
                if (pos2 != null) {
                    // The +1 makes each span inclusive of both corners, so one block picked twice
                    // gives 1x1x1. For example, (0,64,0) and (9,70,4) give 10x7x5, which is 350
                    // blocks.
                    int w = Math.abs(pos2.getX() - pos.getX()) + 1;
                    int h = Math.abs(pos2.getY() - pos.getY()) + 1;
                    int l = Math.abs(pos2.getZ() - pos.getZ()) + 1;
                    player.sendSystemMessage(Component.literal("§e[Arena Scanner] Selected Dimensions: " + w + "x" + h + "x" + l + " (" + (w*h*l) + " blocks)"));
                    player.sendSystemMessage(Component.literal("§7Ready to save! Run: §f/cmoncol save_arena <name> [leader] [rct_trainers]"));
                } else {
                    player.sendSystemMessage(Component.literal("§7Right-click a second block to set Corner 2."));
                }
            }
        }
    }

    /**
     * Right-click on a block. A null player, as when the use has no player source, passes without
     * touching the stack.
     */
    @Override
    public @NotNull InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        if (player == null) return InteractionResult.PASS;

        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();

        // The sneak check comes before reading the clicked position, so a sneaking right-click
        // only clears and never sets corner 2.
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide) {
                clear(player, stack);
                player.sendSystemMessage(Component.literal("§c[Arena Scanner] Selection cleared."));
            }
            // sidedSuccess gives the client-side success result or the server-side consume result,
            // so the use counts as handled on both sides.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        BlockPos pos = context.getClickedPos();
        if (!level.isClientSide) {
            setPos2(player, stack, pos);
            player.sendSystemMessage(Component.literal("§b[Arena Scanner] Corner 2 set to: " + pos.toShortString()));
            
            // Read after setPos2, so this only tells whether corner 1 exists, through the stack or
            // the player fallback.
            BlockPos pos1 = getPos1(player, stack);
            if (pos1 != null) {
                int w = Math.abs(pos.getX() - pos1.getX()) + 1;
                int h = Math.abs(pos.getY() - pos1.getY()) + 1;
                int l = Math.abs(pos.getZ() - pos1.getZ()) + 1;
                player.sendSystemMessage(Component.literal("§e[Arena Scanner] Selected Dimensions: " + w + "x" + h + "x" + l + " (" + (w*h*l) + " blocks)"));
                player.sendSystemMessage(Component.literal("§7Ready to save! Run: §f/cmoncol save_arena <name> [leader] [rct_trainers]"));
            } else {
                player.sendSystemMessage(Component.literal("§7Left-click a block to set Corner 1."));
            }
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Reads only the stack's custom data, never the player's persistent copy, so a corner kept
     * only on the player is not listed here.
     */
    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        tooltip.add(Component.literal("§6§lArena Scanner Tool"));
        tooltip.add(Component.literal("§7• Left-click: §aSet Corner 1"));
        tooltip.add(Component.literal("§7• Right-click: §bSet Corner 2"));
        tooltip.add(Component.literal("§7• Sneak + Right-click: §cClear selection"));
        tooltip.add(Component.literal("§eTip: Place an §fObserver §eblock to mark the Gym Leader spawn!"));
        
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // copyTag returns a copy, so reading keys here cannot change the stored component.
        CompoundTag tag = customData.copyTag();
        // Only the x keys decide which case applies; getInt returns 0 for any missing y or z key.
        if (tag.contains("pos1_x") && tag.contains("pos2_x")) {
            BlockPos p1 = new BlockPos(tag.getInt("pos1_x"), tag.getInt("pos1_y"), tag.getInt("pos1_z"));
            BlockPos p2 = new BlockPos(tag.getInt("pos2_x"), tag.getInt("pos2_y"), tag.getInt("pos2_z"));
            
            int w = Math.abs(p2.getX() - p1.getX()) + 1;
            int h = Math.abs(p2.getY() - p1.getY()) + 1;
            int l = Math.abs(p2.getZ() - p1.getZ()) + 1;

            tooltip.add(Component.literal("§8----------------------"));
            tooltip.add(Component.literal("§aCorner 1: §f" + p1.toShortString()));
            tooltip.add(Component.literal("§bCorner 2: §f" + p2.toShortString()));
            tooltip.add(Component.literal("§eDimensions: §f" + w + "x" + h + "x" + l + " (" + (w*h*l) + " blocks)"));
            tooltip.add(Component.literal("§dRun: §f/cmoncol save_arena <name>"));
        } else if (tag.contains("pos1_x")) {
            BlockPos p1 = new BlockPos(tag.getInt("pos1_x"), tag.getInt("pos1_y"), tag.getInt("pos1_z"));
            tooltip.add(Component.literal("§8----------------------"));
            tooltip.add(Component.literal("§aCorner 1: §f" + p1.toShortString()));
            tooltip.add(Component.literal("§7Corner 2: §8(not set)"));
        } else if (tag.contains("pos2_x")) {
            BlockPos p2 = new BlockPos(tag.getInt("pos2_x"), tag.getInt("pos2_y"), tag.getInt("pos2_z"));
            tooltip.add(Component.literal("§8----------------------"));
            tooltip.add(Component.literal("§7Corner 1: §8(not set)"));
            tooltip.add(Component.literal("§bCorner 2: §f" + p2.toShortString()));
        }
    }

    /**
     * Stores corner 1 in both places: the stack, for the tooltip and first lookup, and the player,
     * for the fallback in getPos1. The boolean flag marks the player copy as set, since getInt
     * alone would read a missing corner as 0,0,0.
     */
    public static void setPos1(Player player, ItemStack stack, BlockPos pos) {
        // update works on a copy of the current tag and puts the changed copy back on the stack as
        // a new component value.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt("pos1_x", pos.getX());
            tag.putInt("pos1_y", pos.getY());
            tag.putInt("pos1_z", pos.getZ());
        });
        CompoundTag data = player.getPersistentData();
        data.putInt("cmoncol_scanner_p1_x", pos.getX());
        data.putInt("cmoncol_scanner_p1_y", pos.getY());
        data.putInt("cmoncol_scanner_p1_z", pos.getZ());
        data.putBoolean("cmoncol_scanner_p1_set", true);
    }

    /**
     * Mirror of setPos1 for corner 2, using the pos2 keys on the stack and the p2 keys plus flag
     * on the player.
     */
    public static void setPos2(Player player, ItemStack stack, BlockPos pos) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt("pos2_x", pos.getX());
            tag.putInt("pos2_y", pos.getY());
            tag.putInt("pos2_z", pos.getZ());
        });
        CompoundTag data = player.getPersistentData();
        data.putInt("cmoncol_scanner_p2_x", pos.getX());
        data.putInt("cmoncol_scanner_p2_y", pos.getY());
        data.putInt("cmoncol_scanner_p2_z", pos.getZ());
        data.putBoolean("cmoncol_scanner_p2_set", true);
    }

    /**
     * Removes both corners from both stores. Afterwards both getters return null until a corner is
     * set again, unless some other stack still carries its own keys.
     */
    public static void clear(Player player, ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.remove("pos1_x"); tag.remove("pos1_y"); tag.remove("pos1_z");
            tag.remove("pos2_x"); tag.remove("pos2_y"); tag.remove("pos2_z");
        });
        CompoundTag data = player.getPersistentData();
        // Dropping the _set flags is what stops the player fallback; removing the coordinates
        // alone would not.
        data.remove("cmoncol_scanner_p1_x"); data.remove("cmoncol_scanner_p1_y"); data.remove("cmoncol_scanner_p1_z"); data.remove("cmoncol_scanner_p1_set");
        data.remove("cmoncol_scanner_p2_x"); data.remove("cmoncol_scanner_p2_y"); data.remove("cmoncol_scanner_p2_z"); data.remove("cmoncol_scanner_p2_set");
    }

    /**
     * Returns corner 1 from the stack if it is a scanner with pos1_x, otherwise from the player's
     * flagged copy, otherwise null. A null stack, a non-scanner stack or a null player skips only
     * that source.
     */
    public static BlockPos getPos1(Player player, ItemStack stack) {
        if (stack != null && stack.getItem() instanceof ItemArenaScanner) {
            CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            CompoundTag tag = customData.copyTag();
            if (tag.contains("pos1_x")) {
                return new BlockPos(tag.getInt("pos1_x"), tag.getInt("pos1_y"), tag.getInt("pos1_z"));
            }
        }
        // Fall back to the copy kept in the player's persistent data
        if (player != null) {
            CompoundTag data = player.getPersistentData();
            // getBoolean yields false for a missing key, so a player who never set corner 1 gets
            // null below.
            if (data.getBoolean("cmoncol_scanner_p1_set")) {
                return new BlockPos(data.getInt("cmoncol_scanner_p1_x"), data.getInt("cmoncol_scanner_p1_y"), data.getInt("cmoncol_scanner_p1_z"));
            }
        }
        return null;
    }

    /**
     * Same lookup order as getPos1, but for corner 2 keys: stack first, then the player's p2 copy
     * gated by its flag, then null.
     */
    public static BlockPos getPos2(Player player, ItemStack stack) {
        if (stack != null && stack.getItem() instanceof ItemArenaScanner) {
            CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            CompoundTag tag = customData.copyTag();
            if (tag.contains("pos2_x")) {
                return new BlockPos(tag.getInt("pos2_x"), tag.getInt("pos2_y"), tag.getInt("pos2_z"));
            }
        }
        // Fall back to the copy kept in the player's persistent data
        if (player != null) {
            CompoundTag data = player.getPersistentData();
            if (data.getBoolean("cmoncol_scanner_p2_set")) {
                return new BlockPos(data.getInt("cmoncol_scanner_p2_x"), data.getInt("cmoncol_scanner_p2_y"), data.getInt("cmoncol_scanner_p2_z"));
            }
        }
        return null;
    }
}
