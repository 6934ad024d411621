// Stand-in for Minecraft (NBT long tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override public byte getId() { return TAG_LONG; }
    @Override public void write(DataOutput output) throws IOException { output.writeLong(value); }
    @Override public Tag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
}
