// Stand-in for Minecraft (NBT double tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public void write(DataOutput output) throws IOException { output.writeDouble(value); }
    @Override public Tag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
}
