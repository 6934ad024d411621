/*
 * Block with no behaviour of its own beyond BaseEntityBlock: each placed instance gets a fresh
 * GymBlockEntity, which holds all the gym logic.
 */
package com.selremex.cmoncol.blocks.custom.gym;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GymBlock extends BaseEntityBlock {
    public GymBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GymBlockEntity(pos, state);
    }
}
