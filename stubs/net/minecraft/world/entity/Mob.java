// Stand-in for Minecraft (mob): written from this addon's calls, not the real source.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return new AttributeSupplier.Builder();
    }

    public void setPersistenceRequired() { persistenceRequired = true; }
}
