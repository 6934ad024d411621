// Stand-in for Minecraft (render layer): written from this addon's calls, not the real source.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M> {
    private final RenderLayerParent<T, M> renderer;

    public RenderLayer(RenderLayerParent<T, M> renderer) {
        this.renderer = renderer;
    }

    /**
     * Minecraft's RenderLayer also has getTextureLocation, which asks the parent renderer; this
     * stub keeps only the model lookup.
     */
    public M getParentModel() {
        return renderer.getModel();
    }

    public abstract void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                                float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                                float netHeadYaw, float headPitch);
}
