// Stand-in for Minecraft (block state; one per block): written from this addon's calls, not the real source.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    @Override
    public String toString() { return "Block{" + block + "}"; }
}
