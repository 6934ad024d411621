// Stand-in for MineColonies (client building view, concrete here): written from this addon's calls, not the real source.
package com.minecolonies.core.colony.buildings.views;

import com.minecolonies.api.colony.buildings.views.IBuildingView;
import net.minecraft.core.BlockPos;

public class AbstractBuildingView implements IBuildingView {
    private final BlockPos position;
    private final int buildingLevel;

    public AbstractBuildingView(BlockPos position, int buildingLevel) {
        this.position = position;
        this.buildingLevel = buildingLevel;
    }

    @Override
    public BlockPos getPosition() {
        return position;
    }

    @Override
    public int getBuildingLevel() {
        return buildingLevel;
    }
}
