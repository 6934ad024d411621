// Stand-in for NeoForge (payload registrar): written from this addon's calls, not the real source.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Stand-in: every registered payload by its type id, read by PacketDistributor. */
    public static final Map<ResourceLocation, Registration<?>> REGISTERED = new LinkedHashMap<>();

    /**
     * The version is ignored in this stub, unlike NeoForge, which uses it to check that server and
     * client register matching payloads.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, false));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, true));
    }

    private PayloadRegistrar add(Registration<?> registration) {
        if (REGISTERED.putIfAbsent(registration.type().id(), registration) != null) {
            throw new IllegalStateException("Payload registered twice: " + registration.type().id());
        }
        return this;
    }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toServer) {
    }
}
