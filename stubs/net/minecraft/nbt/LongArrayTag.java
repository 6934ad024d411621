// Stand-in for Minecraft (NBT long array tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    @Override public byte getId() { return TAG_LONG_ARRAY; }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (long value : data) output.writeLong(value);
    }

    @Override public Tag copy() { return new LongArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag other && Arrays.equals(data, other.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return Arrays.toString(data); }
}
