/*
 * Pathfinding mob with no added behaviour; CmoncolReg registers its type and base attributes.
 */
package com.selremex.cmoncol.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class RangerEntity extends PathfinderMob {
    public RangerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
