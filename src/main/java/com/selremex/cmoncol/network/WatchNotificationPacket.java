/*
 * Serializes a title, a message, an icon type and a sound flag, and on receipt passes them
 * unchanged to WatchNotificationOverlay.showNotification. STREAM_CODEC pairs write with the buffer
 * constructor, so both must keep the same field order.
 */
package com.selremex.cmoncol.network;

import com.selremex.cmoncol.client.render.WatchNotificationOverlay;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server → Client packet that triggers a watch notification popup.
 * Contains the notification title, message, icon type, and whether to play a sound.
 */
public record WatchNotificationPacket(
    String title,
    String message,
    String iconType,
    boolean playSound
) implements CustomPacketPayload {
    
    public static final Type<WatchNotificationPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("cmoncol", "watch_notification"));
    
    public static final StreamCodec<FriendlyByteBuf, WatchNotificationPacket> STREAM_CODEC = 
        StreamCodec.ofMember(
            WatchNotificationPacket::write,
            WatchNotificationPacket::new);
    
    /**
     * Reads three strings and then a boolean; their position alone decides which one becomes
     * title, message and iconType.
     */
    public WatchNotificationPacket(FriendlyByteBuf buf) {
        this(
            buf.readUtf(),
            buf.readUtf(),
            buf.readUtf(),
            buf.readBoolean()
        );
    }
    
    /**
     * Writes fields in the same order the buffer constructor reads them, and swapping two string
     * writes would silently swap them on the client.
     */
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(title);
        buf.writeUtf(message);
        buf.writeUtf(iconType);
        buf.writeBoolean(playSound);
    }
    
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    
    /**
     * Client-side handler – relays the notification to WatchNotificationOverlay.
     */
    public static void handle(WatchNotificationPacket data, IPayloadContext context) {
        // The overlay call is queued onto the main game thread rather than run on the network
        // thread.
        context.enqueueWork(() -> 
            WatchNotificationOverlay.showNotification(
                data.title(), data.message(), data.iconType(), data.playSound()
            )
        );
    }
    

}
