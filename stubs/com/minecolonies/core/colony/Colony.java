// Stand-in for MineColonies (colony, concrete here): written from this addon's calls, not the real source.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.permissions.Permissions;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Colony implements IColony {
    private final Level world;
    private final BlockPos center;
    private final int radius;
    private final Permissions permissions = new Permissions();

    public Colony(Level world, BlockPos center, int radius) {
        this.world = world;
        this.center = center;
        this.radius = radius;
    }

    @Override
    public Level getWorld() {
        return world;
    }

    @Override
    public Permissions getPermissions() {
        return permissions;
    }

    /** Same level and within the radius of the centre on both x and z. */
    @Override
    public boolean isCoordInColony(Level level, BlockPos pos) {
        return level == world
                && Math.abs(pos.getX() - center.getX()) <= radius
                && Math.abs(pos.getZ() - center.getZ()) <= radius;
    }
}
