// Stand-in for MineColonies (colony building block entity): written from this addon's calls, not the real source.
package com.minecolonies.core.tileentities;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityColonyBuilding extends BlockEntity {
    private IBuilding building;

    public TileEntityColonyBuilding(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public IBuilding getBuilding() {
        return building;
    }

    /** Stand-in: the host attaches the colony building. */
    public void setBuilding(IBuilding building) {
        this.building = building;
    }

    public IColony getColony() {
        return building != null ? building.getColony() : null;
    }
}
