// Stand-in for Minecraft (NBT byte tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    @Override public byte getId() { return TAG_BYTE; }
    @Override public void write(DataOutput output) throws IOException { output.writeByte(value); }
    @Override public Tag copy() { return this; }
    @Override public Number getAsNumber() { return value; }
}
