/*
 * Brushable block that creates a digsite block entity for each placed instance instead of the
 * parent's default one. All constructor arguments go straight to the parent unchanged.
 */
package com.selremex.cmoncol.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BrushableBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DigsiteBrushableBlock extends BrushableBlock {
    public DigsiteBrushableBlock(Block sideUpState, SoundEvent brushingSound, SoundEvent brushingCompleteSound, Properties properties) {
        super(sideUpState, brushingSound, brushingCompleteSound, properties);
    }

    /**
     * Each position gets its own new entity. That entity reports the digsite type through its
     * getType override.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new DigsiteBlockEntity(blockPos, blockState);
    }
}
