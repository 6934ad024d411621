/*
 * Colony building block entity for the Pokeball workshop. The constructor looks up the registered
 * type and hands it, with position and state, to the parent.
 */
package com.selremex.cmoncol.blocks.custom.pokeballworkshop;

import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import com.selremex.cmoncol.registration.CmoncolReg;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class PokeballWorkshopBlockEntity extends TileEntityColonyBuilding {
    public PokeballWorkshopBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(CmoncolReg.POKEBALLWORKSHOP_BE.get(), pPos, pBlockState);
    }
}
