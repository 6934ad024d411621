/*
 * Renderer that draws nothing: render is left empty and never calls the parent, so neither a model
 * nor a name tag is drawn for any entity using it.
 */
package com.selremex.cmoncol.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Renderer for entities that must never be drawn (they stay clickable).
 */
public class InvisibleEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    /**
     * Only returned to satisfy the abstract method; the empty render never binds it.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/white.png");

    public InvisibleEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Not calling super also skips the name tag that EntityRenderer's own render would draw.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Intentionally empty
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TEXTURE;
    }
}
