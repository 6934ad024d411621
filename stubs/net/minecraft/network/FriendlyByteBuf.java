// Stand-in for Minecraft (network buffer): written from this addon's calls, not the real source.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    /**
     * Makes its own growable heap buffer, while the game's FriendlyByteBuf wraps a ByteBuf passed
     * to its constructor.
     */
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        int size = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << (size++ * 7);
            if (size > 5) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeUtf(String text) {
        // Strings that are too long raise IllegalArgumentException here and bad input raises
        // IllegalStateException, where the game throws Netty's EncoderException and
        // DecoderException.
        if (text.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || length > MAX_STRING_LENGTH * 3) {
            throw new IllegalStateException("The received encoded string buffer length is out of bounds: " + length);
        }
        if (length > readableBytes()) {
            throw new IllegalStateException("Not enough bytes in buffer, expected " + length + ", but got " + readableBytes());
        }
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + length);
        if (text.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + MAX_STRING_LENGTH + ")");
        }
        return text;
    }

    /** Packed into one long as the game does: 26 bits x, 26 bits z, 12 bits y. */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong(((long) pos.getX() & 0x3FFFFFFL) << 38 | ((long) pos.getZ() & 0x3FFFFFFL) << 12 | (long) pos.getY() & 0xFFFL);
        return this;
    }

    public BlockPos readBlockPos() {
        long packed = readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
