// Stand-in for Minecraft (player renderer): written from this addon's calls, not the real source.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final boolean slim;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // Starts with no layers, unlike the real renderer's armour, item and cape layers.
        super(context, new PlayerModel<>(), 0.5f);
        this.slim = slim;
    }

    /**
     * Every player gets the default wide or slim skin here; the real renderer returns that
     * player's own skin.
     */
    @Override
    public ResourceLocation getTextureLocation(AbstractClientPlayer player) {
        return ResourceLocation.fromNamespaceAndPath("minecraft",
                slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }
}
