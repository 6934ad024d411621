// Stand-in for RCT (trainer mob): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.world.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class TrainerMob extends PathfinderMob {
    private static boolean spawnable = true;
    private static final EntityType<TrainerMob> TYPE = EntityType.Builder
            .<TrainerMob>of((type, level) -> spawnable ? new TrainerMob(type, level) : null, MobCategory.MISC)
            .build("trainer");

    private String trainerId;
    private boolean persistent;

    public TrainerMob(EntityType<? extends TrainerMob> type, Level level) {
        super(type, level);
    }

    public static EntityType<TrainerMob> getEntityType() {
        return TYPE;
    }

    /** Stand-in: with false, getEntityType().create gives null. */
    public static void setSpawnable(boolean value) {
        spawnable = value;
    }

    public String getTrainerId() {
        return trainerId;
    }

    public void setTrainerId(String trainerId) {
        this.trainerId = trainerId;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
        if (persistent) {
            setPersistenceRequired();
        }
    }

    /** Stand-in accessor for tests. */
    public boolean isPersistent() {
        return persistent;
    }
}
