// Stand-in for Minecraft (player model): written from this addon's calls, not the real source.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    public final ModelPart head = new ModelPart();
    public final ModelPart body = new ModelPart();
}
