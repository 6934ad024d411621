/*
 * Layer added on top of the player renderer. Each frame it checks the player's name against the
 * client's vipPlayers list and, on a match, draws one texture over a part of the model. The public
 * constructor fixes the badge texture. The protected constructor and the draw hook let a subclass
 * change both the texture and the model part it is painted on.
 */
package com.selremex.cmoncol.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.selremex.cmoncol.config.CCConfig;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the VIP badge texture on the player's body, only for players listed in CCConfig's vipPlayers.
 */
public class VipBadgeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * Bound fresh in each render call through a cutout render type.
     */
    private final ResourceLocation texture;

    public VipBadgeLayer(PlayerRenderer renderer) {
        this(renderer, ResourceLocation.fromNamespaceAndPath("cmoncol", "textures/entity/vip_badge.png"));
    }

    protected VipBadgeLayer(PlayerRenderer renderer, ResourceLocation texture) {
        super(renderer);
        this.texture = texture;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // List.contains compares names exactly and case-sensitively. The list comes from client
        // config, so each client chooses for itself whom it shows as VIP.
        if (!CCConfig.INSTANCE.vipPlayers.get().contains(player.getName().getString())) return;
        // entityCutoutNoCull drops transparent pixels and keeps back faces, so the texture shows
        // from both sides of the part.
        draw(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(texture)), packedLight);
    }

    /** Paints the texture through the body; VipCapeLayer paints it through the cloak. */
    protected void draw(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight) {
        // Uses the parent model's body, already posed by the player renderer, so the badge follows
        // the body's movement.
        getParentModel().body.render(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
    }
}
