// Stand-in for Minecraft (NBT short tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ShortTag(short value) implements NumericTag {
    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    @Override public byte getId() { return TAG_SHORT; }
    @Override public void write(DataOutput output) throws IOException { output.writeShort(value); }
    @Override public Tag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
}
