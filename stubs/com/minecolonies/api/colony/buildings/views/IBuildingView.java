// Stand-in for MineColonies (client building view): written from this addon's calls, not the real source.
package com.minecolonies.api.colony.buildings.views;

import net.minecraft.core.BlockPos;

public interface IBuildingView {
    BlockPos getPosition();

    int getBuildingLevel();
}
