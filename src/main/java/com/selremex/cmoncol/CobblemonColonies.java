/*
 * Bootstraps the mod when its container constructs it. On the mod bus it registers the deferred
 * registries, the network payloads and the CLIENT config, and it adds the key mapping listener
 * only when running on a client. On the game bus it reloads arena data once the server has
 * started, calls ArenaManager's broadcast each time a server-side player logs in, and registers
 * the commands. The registry and payload listeners must be added here, before the mod bus fires
 * their events.
 */
package com.selremex.cmoncol;

import com.mojang.logging.LogUtils;
import com.selremex.cmoncol.blocks.custom.gym.ArenaManager;
import com.selremex.cmoncol.client.ClientEvents;
import com.selremex.cmoncol.commands.CmoncolCommands;
import com.selremex.cmoncol.config.CCConfig;
import com.selremex.cmoncol.network.CmoncolPackets;
import com.selremex.cmoncol.registration.CmoncolReg;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

@Mod("cmoncol")
public class CobblemonColonies {
    /**
     * Shared logger for the mod's classes.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public CobblemonColonies(IEventBus modEventBus, ModContainer container, Dist dist) {
        CmoncolReg.register(modEventBus);
        // RegisterPayloadHandlersEvent fires on the mod bus, so the payload types are registered
        // there rather than on NeoForge.EVENT_BUS.
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, CmoncolPackets::register);
        // CLIENT configs are never synced from the server, so each client keeps its own values.
        container.registerConfig(ModConfig.Type.CLIENT, CCConfig.SPEC);
        // The key mapping handler has no @SubscribeEvent, so it is only registered here.
        if (dist.isClient()) {
            modEventBus.addListener(RegisterKeyMappingsEvent.class, ClientEvents::onRegisterKeyMappings);
        }

        // ServerStartedEvent runs once the server and its levels exist, so ArenaManager can read
        // saved arena data from it.
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, event -> ArenaManager.reload(event.getServer()));
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, event -> {
            // The event carries a Player, and the pattern skips any that is not a ServerPlayer,
            // which is the only kind with a serverLevel().
            if (event.getEntity() instanceof ServerPlayer player) {
                // The call takes the whole server rather than the joining player.
                ArenaManager.broadcastArenasToClients(player.serverLevel().getServer());
            }
        });
        // RegisterCommandsEvent can fire more than once, for example on a data reload, so the
        // dispatcher is rebuilt each time.
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> CmoncolCommands.register(event.getDispatcher()));
    }
}
