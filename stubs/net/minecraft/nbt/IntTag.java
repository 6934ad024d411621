// Stand-in for Minecraft (NBT int tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public byte getId() { return TAG_INT; }
    @Override public void write(DataOutput output) throws IOException { output.writeInt(value); }
    @Override public Tag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
}
