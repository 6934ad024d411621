// Stand-in for Minecraft (living entity renderer): written from this addon's calls, not the real source.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class LivingEntityRenderer<T extends LivingEntity, M> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    // Stand-in accessor for the loader and tests.
    public List<RenderLayer<T, M>> getLayers() {
        return layers;
    }

    @Override
    public M getModel() {
        return model;
    }

    // Runs every layer, as the real renderer does after drawing the model.
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight) {
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffer, packedLight, entity, 0f, 0f, partialTick, 0f, 0f, 0f);
        }
    }
}
