// Stand-in for Minecraft (item use on a block): written from this addon's calls, not the real source.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos clickedPos;

    public UseOnContext(Player player, InteractionHand hand, BlockPos clickedPos) {
        this.player = player;
        this.hand = hand;
        this.clickedPos = clickedPos;
    }

    public Player getPlayer() { return player; }
    public Level getLevel() { return player.level(); }
    /**
     * Rereads the hand each call; Minecraft's context stores the stack taken at construction.
     */
    public ItemStack getItemInHand() { return player.getItemInHand(hand); }
    public BlockPos getClickedPos() { return clickedPos; }
    public InteractionHand getHand() { return hand; }
}
