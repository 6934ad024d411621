// Stand-in for MineColonies (colony building): written from this addon's calls, not the real source.
package com.minecolonies.api.colony.buildings;

import com.minecolonies.api.colony.IColony;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Tuple;

public interface IBuilding {
    int getBuildingLevel();

    BlockPos getPosition();

    Tuple<BlockPos, BlockPos> getCorners();

    String getStructurePack();

    String getBlueprintPath();

    IColony getColony();
}
