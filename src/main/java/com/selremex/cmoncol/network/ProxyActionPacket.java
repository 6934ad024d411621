/*
 * Sends a building position, an action code and a bed index from client to server. The handler
 * runs on the server thread and maps the code to PokeCenterBlockEntity's adopt or release. Both
 * fields are VarInts, so small codes and indexes take one byte each. The decode order must match
 * write.
 */
package com.selremex.cmoncol.network;

import com.selremex.cmoncol.blocks.custom.pokecenter.PokeCenterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Client → Server action on a building module. Action 20 adopts and 21 releases the patient in
 * bed index of the PokeCenter at pos; any other action does nothing.
 */
public record ProxyActionPacket(BlockPos pos, int action, int index) implements CustomPacketPayload {

    public static final Type<ProxyActionPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("cmoncol", "proxy_action"));

    public static final StreamCodec<FriendlyByteBuf, ProxyActionPacket> STREAM_CODEC =
            StreamCodec.ofMember(ProxyActionPacket::write, ProxyActionPacket::new);

    public ProxyActionPacket(FriendlyByteBuf buf) {
        // Reads in write's order: position, action, index.
        this(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeVarInt(action);
        buf.writeVarInt(index);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ProxyActionPacket data, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Nothing happens unless the sender is a server player and the block entity at pos is
            // a PokeCenter.
            if (!(context.player() instanceof ServerPlayer player)
                    || !(player.serverLevel().getBlockEntity(data.pos()) instanceof PokeCenterBlockEntity center)) {
                return;
            }
            if (data.action() == 20) {
                // adopt itself rejects an index out of range or a patient not yet healed, so the
                // index needs no check here.
                center.adopt(data.index(), player);
            } else if (data.action() == 21) {
                // Removing a bed shifts later beds down. With beds [A, B, C], releasing 0 leaves
                // [B, C], and a second release of 0 removes B, so an index always refers to the
                // list as it stands when handled.
                center.release(data.index());
            }
        });
    }
}
