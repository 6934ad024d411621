/*
 * Registers the mod's five payload types with NeoForge's network and wraps PacketDistributor's
 * send calls. Three types go from server to client and two from client to server. Each is paired
 * with its stream codec and its handler.
 */
package com.selremex.cmoncol.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class CmoncolPackets {

    public static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the network version string; a client and server that register different versions
        // cannot exchange these payloads.
        PayloadRegistrar registrar = event.registrar("1");
        // Server -> client
        registrar.playToClient(SyncCustomArenasPacket.TYPE, SyncCustomArenasPacket.STREAM_CODEC, SyncCustomArenasPacket::handle);
        registrar.playToClient(WatchNotificationPacket.TYPE, WatchNotificationPacket.STREAM_CODEC, WatchNotificationPacket::handle);
        registrar.playToClient(OpenWatchCustomizerPacket.TYPE, OpenWatchCustomizerPacket.STREAM_CODEC, OpenWatchCustomizerPacket::handle);
        // Client -> server
        registrar.playToServer(GymChallengePacket.TYPE, GymChallengePacket.STREAM_CODEC, GymChallengePacket::handle);
        registrar.playToServer(ProxyActionPacket.TYPE, ProxyActionPacket.STREAM_CODEC, ProxyActionPacket::handle);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Sends to every player connected to the server.
     */
    public static void sendToAllPlayers(CustomPacketPayload payload) {
        PacketDistributor.sendToAllPlayers(payload);
    }
}
