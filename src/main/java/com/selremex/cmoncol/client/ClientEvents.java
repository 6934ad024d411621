/*
 * Client-only event handlers for this mod. They register invisible renderers for two custom
 * entities and add VIP badge and cape layers to both player skin renderers. Right-clicking a ghost
 * receptionist opens the screen of a nearby gym block. Two key mappings are polled once per client
 * tick: one opens the watch customizer, the other cycles the egg HUD mode.
 */
package com.selremex.cmoncol.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.selremex.cmoncol.blocks.custom.gym.GymBlock;
import com.selremex.cmoncol.client.render.InvisibleEntityRenderer;
import com.selremex.cmoncol.client.render.VipBadgeLayer;
import com.selremex.cmoncol.client.render.VipCapeLayer;
import com.selremex.cmoncol.client.watch.WatchCustomization;
import com.selremex.cmoncol.client.watch.WatchCustomizerScreen;
import com.selremex.cmoncol.entity.GhostReceptionistEntity;
import com.selremex.cmoncol.registration.CmoncolReg;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "cmoncol", value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(CmoncolReg.GHOST_RECEPTIONIST.get(), InvisibleEntityRenderer::new);
        event.registerEntityRenderer(CmoncolReg.RANGER_ENTITY.get(), InvisibleEntityRenderer::new);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Both skin variants (wide and slim) must be patched
        var wideRenderer = event.getSkin(PlayerSkin.Model.WIDE);
        // The instanceof check adds layers only when the skin renderer really is a PlayerRenderer;
        // anything else is skipped silently.
        if (wideRenderer instanceof PlayerRenderer playerRenderer) {
            playerRenderer.addLayer(new VipBadgeLayer(playerRenderer));
            playerRenderer.addLayer(new VipCapeLayer(playerRenderer));
        }
        var slimRenderer = event.getSkin(PlayerSkin.Model.SLIM);
        if (slimRenderer instanceof PlayerRenderer playerRenderer) {
            playerRenderer.addLayer(new VipBadgeLayer(playerRenderer));
            playerRenderer.addLayer(new VipCapeLayer(playerRenderer));
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Handles the interaction only on the logical client, since the gym screen is a client
        // screen.
        if (!event.getLevel().isClientSide) return;
        // The interaction event fires once per hand, so without this filter one click would run
        // the search and open the screen twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getTarget() instanceof GhostReceptionistEntity ghost)) return;

        // Scans a box reaching 10 blocks sideways and 5 vertically from the ghost: 21 × 11 × 21 =
        // 4851 positions. The first gym block in stream order wins.
        BlockPos.betweenClosedStream(
            ghost.blockPosition().offset(-10, -5, -10),
            ghost.blockPosition().offset(10, 5, 10)
        )
        .filter(pos -> ghost.level().getBlockState(pos).getBlock() instanceof GymBlock)
        .findFirst()
        .ifPresent(ClientHelper::openGymScreen);

        // Cancels even when no gym block was found, so a click on the ghost never falls through to
        // vanilla interaction.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    // ── Key mappings ──────────────────────────────────────────────────────────

    public static final KeyMapping OPEN_WATCH_KEY = new KeyMapping(
            "key.cmoncol.open_watch_customizer",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O,
            "key.categories.cmoncol"
    );

    public static final KeyMapping TOGGLE_EGG_HUD_KEY = new KeyMapping(
            "key.cmoncol.toggle_egg_hud",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            "key.categories.cmoncol"
    );

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Loops until the queue is drained, so every press since the last tick opens the screen.
        while (OPEN_WATCH_KEY.consumeClick()) {
            Minecraft.getInstance().setScreen(new WatchCustomizerScreen());
        }
        while (TOGGLE_EGG_HUD_KEY.consumeClick()) {
            var cfg = WatchCustomization.INSTANCE;
            // Each press advances to the next mode and saves it at once, so several queued presses
            // step through several modes in one tick.
            cfg.eggHudMode = cfg.eggHudMode.next();
            cfg.save();
            var player = Minecraft.getInstance().player;
            // The player can be null when no world is loaded; the mode is still changed and saved,
            // only the message is skipped.
            if (player != null) {
                // The § codes colour the label: green for Normal, yellow for Compact and red for
                // Hidden.
                String modeColor = switch (cfg.eggHudMode) {
                    case NORMAL  -> "§aNormal";
                    case COMPACT -> "§eCompact";
                    case HIDDEN  -> "§cHidden";
                };
                // Passing true shows the text on the action bar instead of in chat.
                player.displayClientMessage(
                    Component.literal("§b[FITPOKE] Egg Tracker: " + modeColor), true);
            }
        }
    }

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_WATCH_KEY);
        event.register(TOGGLE_EGG_HUD_KEY);
    }
}
