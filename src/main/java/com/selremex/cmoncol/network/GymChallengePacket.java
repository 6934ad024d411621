/*
 * Carries a gym block position and an arena id from client to server. There the handler starts the
 * challenge on the gym block entity at that position. The codec writes the position and then the
 * string, and the buffer constructor reads them in that same order. Any field added must change
 * write and the buffer constructor together.
 */
package com.selremex.cmoncol.network;

import com.selremex.cmoncol.blocks.custom.gym.GymBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Client → Server request to start a challenge at the gym block at gymPos. arenaId carries
 * the chosen arena or challenge id.
 */
public record GymChallengePacket(BlockPos gymPos, String arenaId) implements CustomPacketPayload {

    public static final Type<GymChallengePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("cmoncol", "gym_challenge"));

    /**
     * ofMember pairs the instance method write as encoder with the buffer constructor as decoder.
     */
    public static final StreamCodec<FriendlyByteBuf, GymChallengePacket> STREAM_CODEC =
            StreamCodec.ofMember(GymChallengePacket::write, GymChallengePacket::new);

    public GymChallengePacket(FriendlyByteBuf buf) {
        // readUtf and writeUtf both default to a maximum length of 32767 characters.
        this(buf.readBlockPos(), buf.readUtf());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(gymPos);
        buf.writeUtf(arenaId);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(GymChallengePacket data, IPayloadContext context) {
        // Handlers run off the main thread; enqueueWork moves the level access onto the server
        // thread.
        context.enqueueWork(() -> {
            // Anything but a gym block at that position is ignored.
            if (context.player() instanceof ServerPlayer player
                    && player.serverLevel().getBlockEntity(data.gymPos()) instanceof GymBlockEntity gym) {
                // The arena id is passed on unchecked. startChallenge copes itself with an id that
                // has no template or arena entry.
                gym.startChallenge(player, data.arenaId());
            }
        });
    }
}
