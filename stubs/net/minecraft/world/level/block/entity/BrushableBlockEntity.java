// Stand-in for Minecraft (brushable block entity): written from this addon's calls, not the real source.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BrushableBlockEntity extends BlockEntity {
    public BrushableBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BRUSHABLE_BLOCK, pos, state);
    }
}
