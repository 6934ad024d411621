// Stand-in for Minecraft (player model): written from this addon's calls, not the real source.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerModel<T extends LivingEntity> {
    // Stand-in record of the parts drawn, so a test can tell the cloak from the body.
    public final List<String> drawn = new ArrayList<>();
    public final ModelPart body = new ModelPart("body", drawn);
    private final ModelPart cloak = new ModelPart("cloak", drawn);

    public void renderCloak(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        cloak.render(poseStack, buffer, packedLight, packedOverlay);
    }
}
