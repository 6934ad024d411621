package com.selremex.cmoncol.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Invisible gym receptionist; right-clicking it opens the nearby gym's window (see ClientEvents).
 */
public class GhostReceptionistEntity extends PathfinderMob {
    public GhostReceptionistEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
