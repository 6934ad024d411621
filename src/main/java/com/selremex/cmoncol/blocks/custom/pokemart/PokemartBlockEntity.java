/*
 * Colony building block entity for the Pokemart that differs from its parent only in the
 * registered type passed up on construction.
 */
package com.selremex.cmoncol.blocks.custom.pokemart;

import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import com.selremex.cmoncol.registration.CmoncolReg;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class PokemartBlockEntity extends TileEntityColonyBuilding {
    public PokemartBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(CmoncolReg.POKEMART_BE.get(), pPos, pBlockState);
    }
}
