package com.selremex.cmoncol.network;

import com.selremex.cmoncol.client.ClientHelper;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server → Client packet instructing the client to open the Watch Customizer GUI.
 */
public record OpenWatchCustomizerPacket() implements CustomPacketPayload {
    public static final Type<OpenWatchCustomizerPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("cmoncol", "open_watch_customizer"));

    /**
     * The packet carries no data, so encoding writes nothing and decoding always yields this one
     * shared instance.
     */
    public static final StreamCodec<ByteBuf, OpenWatchCustomizerPacket> STREAM_CODEC = StreamCodec.unit(new OpenWatchCustomizerPacket());

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handle the packet on the client to open the Watch Customizer GUI.
     *
     * @param context NeoForge context carrying the packet context
     */
    public static void handle(OpenWatchCustomizerPacket data, IPayloadContext context) {
        // Network handlers run off the main client thread, so the screen is opened through
        // enqueueWork on the main thread.
        context.enqueueWork(() -> ClientHelper.openWatchCustomizer());
    }
}
