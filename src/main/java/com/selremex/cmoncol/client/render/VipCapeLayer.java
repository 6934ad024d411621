package com.selremex.cmoncol.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the VIP cape texture through the player model's cloak, a little behind the back: only on
 * players listed in CCConfig's vipPlayers, as VipBadgeLayer checks.
 */
public class VipCapeLayer extends VipBadgeLayer {
    public VipCapeLayer(PlayerRenderer renderer) {
        super(renderer, ResourceLocation.fromNamespaceAndPath("cmoncol", "textures/entity/vip_cape.png"));
    }

    @Override
    protected void draw(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight) {
        poseStack.pushPose();
        poseStack.translate(0.0, 0.0, 0.125);
        getParentModel().renderCloak(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
