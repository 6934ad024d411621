// Stand-in for NeoForge (packet sending): written from this addon's calls, not the real source.
package net.neoforged.neoforge.network;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** One integrated server and one local client: payloads travel through their codec to the handler. */
public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        Registration<?> registration = registration(payload, true);
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft.getSingleplayerServer();
        ServerPlayer sender = server == null || minecraft.player == null ? null
                : server.getPlayerList().getPlayer(minecraft.player.getUUID());
        if (sender == null) {
            throw new IllegalStateException("Not connected to a server: cannot send " + payload.type().id());
        }
        deliver(registration, payload, sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Registration<?> registration = registration(payload, false);
        Player client = Minecraft.getInstance().player;
        // Only the local client is connected; payloads for other players are encoded and dropped.
        deliver(registration, payload, client != null && client.getUUID().equals(player.getUUID()) ? client : null);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        for (ServerPlayer player : List.copyOf(ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers())) {
            sendToPlayer(player, payload);
        }
    }

    private static Registration<?> registration(CustomPacketPayload payload, boolean toServer) {
        Registration<?> registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to the "
                    + (toServer ? "server" : "client"));
        }
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration,
            CustomPacketPayload payload, Player contextPlayer) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
        registration.codec().encode(buf, (T) payload);
        T decoded = registration.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left "
                    + buf.readableBytes() + " bytes unread");
        }
        // The handler runs inside the send call, on the sender's thread, unlike NeoForge, where
        // the payload crosses a connection and the receiving side handles it later.
        if (contextPlayer != null) {
            registration.handler().handle(decoded, () -> contextPlayer);
        }
    }
}
