/*
 * Brushable block entity that reports the mod's registered digsite type instead of the parent's,
 * so type lookups on it return that entry.
 */
package com.selremex.cmoncol.blocks;

import com.selremex.cmoncol.registration.CmoncolReg;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DigsiteBlockEntity extends BrushableBlockEntity {
    
    public DigsiteBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(blockPos, blockState);
    }

    /**
     * This override is needed because the parent constructor takes no type argument.
     */
    @Override
    public BlockEntityType<?> getType() {
        return CmoncolReg.DIGSITE_BLOCK_ENTITY.get();
    }
}
