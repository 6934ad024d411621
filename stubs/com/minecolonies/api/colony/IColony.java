// Stand-in for MineColonies (colony): written from this addon's calls, not the real source.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.permissions.IPermissions;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IColony {
    Level getWorld();

    IPermissions getPermissions();

    boolean isCoordInColony(Level level, BlockPos pos);
}
