// Stand-in for Minecraft (model part): written from this addon's calls, not the real source.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

public class ModelPart {
    private final String name;
    private final List<String> drawn;

    // drawn: the model's record of the parts it drew, by name.
    public ModelPart(String name, List<String> drawn) {
        this.name = name;
        this.drawn = drawn;
    }

    // Notes its name and writes one vertex at the current pose, so a test can see which part was drawn where.
    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        drawn.add(name);
        float[] t = poseStack.translation();
        buffer.addVertex(t[0], t[1], t[2]);
    }
}
