/*
 * Colony building block entity for the ranger whose one change is supplying the registered ranger
 * type to the parent constructor.
 */
package com.selremex.cmoncol.blocks.custom.ranger;

import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import com.selremex.cmoncol.registration.CmoncolReg;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class RangerBlockEntity extends TileEntityColonyBuilding {
    public RangerBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(CmoncolReg.RANGER_BE.get(), pPos, pBlockState);
    }
}
