/*
 * Moves a list of arena descriptions into ClientArenaCache, which the handler calls on the
 * receiving client. STREAM_CODEC encodes through write and decodes through the buffer constructor,
 * which delegates to readArenas. On the wire the packet is a VarInt arena count followed by each
 * ArenaInfo in turn. Each ArenaInfo is three UTF strings, three VarInt sizes, a VarInt trainer
 * count and that many trainer strings.
 */
package com.selremex.cmoncol.network;

import com.selremex.cmoncol.client.ClientArenaCache;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SyncCustomArenasPacket(List<ArenaInfo> arenas) implements CustomPacketPayload {

    public static final Type<SyncCustomArenasPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cmoncol", "sync_custom_arenas"));

    public static final StreamCodec<FriendlyByteBuf, SyncCustomArenasPacket> STREAM_CODEC =
            StreamCodec.ofMember(SyncCustomArenasPacket::write, SyncCustomArenasPacket::new);

    public record ArenaInfo(String id, String displayName, String leaderId,
                            int sizeX, int sizeY, int sizeZ,
                            List<String> rctTrainers) {

        /**
         * Reads fields in exactly the order write emits them, so any field added or reordered in
         * write must be mirrored here.
         */
        public static ArenaInfo read(FriendlyByteBuf buf) {
            String id = buf.readUtf();
            String name = buf.readUtf();
            String leader = buf.readUtf();
            int sx = buf.readVarInt();
            int sy = buf.readVarInt();
            int sz = buf.readVarInt();
            int rctCount = buf.readVarInt();
            List<String> rct = new ArrayList<>(rctCount);
            for (int i = 0; i < rctCount; i++) rct.add(buf.readUtf());
            return new ArenaInfo(id, name, leader, sx, sy, sz, rct);
        }

        public void write(FriendlyByteBuf buf) {
            buf.writeUtf(id);
            buf.writeUtf(displayName);
            buf.writeUtf(leaderId);
            buf.writeVarInt(sizeX);
            buf.writeVarInt(sizeY);
            buf.writeVarInt(sizeZ);
            // A null trainer list is sent as a count of 0, so the receiving side always rebuilds a
            // non-null, possibly empty list.
            buf.writeVarInt(rctTrainers != null ? rctTrainers.size() : 0);
            if (rctTrainers != null) {
                for (String t : rctTrainers) buf.writeUtf(t);
            }

        }
    }

    public SyncCustomArenasPacket(FriendlyByteBuf buf) {
        this(readArenas(buf));
    }

    /**
     * The leading VarInt tells how many ArenaInfo records follow back to back; for example, a
     * count of 2 makes two ArenaInfo.read calls on the same buffer.
     */
    private static List<ArenaInfo> readArenas(FriendlyByteBuf buf) {
        int count = buf.readVarInt();
        List<ArenaInfo> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) list.add(ArenaInfo.read(buf));
        return list;
    }

    public void write(FriendlyByteBuf buf) {
        // A null arena list is encoded as zero entries, so decoding yields an empty list rather
        // than null.
        buf.writeVarInt(arenas != null ? arenas.size() : 0);
        if (arenas != null) {
            for (ArenaInfo info : arenas) info.write(buf);
        }
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncCustomArenasPacket data, IPayloadContext context) {
        // enqueueWork defers the cache update to the main game thread instead of running it on the
        // network thread that decoded the packet.
        context.enqueueWork(() -> ClientArenaCache.updateArenas(data.arenas()));
    }
}
