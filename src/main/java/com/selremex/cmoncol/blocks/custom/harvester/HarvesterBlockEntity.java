/*
 * Colony building block entity for the harvester that passes its registered type to the parent.
 * The registry entry is fetched each time one is constructed.
 */
package com.selremex.cmoncol.blocks.custom.harvester;

import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import com.selremex.cmoncol.registration.CmoncolReg;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HarvesterBlockEntity extends TileEntityColonyBuilding {
    public HarvesterBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(CmoncolReg.HARVESTER_BE.get(), pPos, pBlockState);
    }
}
