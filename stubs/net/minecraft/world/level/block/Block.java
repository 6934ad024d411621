// Stand-in for Minecraft (block): written from this addon's calls, not the real source.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public final BlockState defaultBlockState() { return defaultState; }

    @Override
    public String toString() {
        // Gives the bare registry id here; Minecraft wraps it as Block{...}.
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
