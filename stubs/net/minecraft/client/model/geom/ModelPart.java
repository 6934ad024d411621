// Stand-in for Minecraft (model part): written from this addon's calls, not the real source.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class ModelPart {
    // Writes one vertex, so a test can see the part was drawn.
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        buffer.addVertex(0, 0, 0);
    }
}
