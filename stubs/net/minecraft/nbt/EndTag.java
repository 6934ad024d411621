// Stand-in for Minecraft (NBT end tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override public byte getId() { return TAG_END; }
    @Override public void write(DataOutput output) { }
    @Override public Tag copy() { return this; }
}
