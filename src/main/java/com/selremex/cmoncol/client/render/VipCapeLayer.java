package com.selremex.cmoncol.client.render;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the VIP cape texture the way VipBadgeLayer draws the badge: only on players listed in
 * CCConfig's vipPlayers.
 */
public class VipCapeLayer extends VipBadgeLayer {
    public VipCapeLayer(PlayerRenderer renderer) {
        super(renderer, ResourceLocation.fromNamespaceAndPath("cmoncol", "textures/entity/vip_cape.png"));
    }
}
