// Stand-in for Minecraft (NBT byte array tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    @Override public byte getId() { return TAG_BYTE_ARRAY; }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (byte value : data) output.writeByte(value);
    }

    @Override public Tag copy() { return new ByteArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag other && Arrays.equals(data, other.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Prints like [1, 2], unlike Minecraft, whose form is [B;1B,2B].
     */
    @Override public String toString() { return Arrays.toString(data); }
}
