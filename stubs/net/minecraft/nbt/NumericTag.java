// Stand-in for Minecraft (NBT numeric tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    default byte getAsByte() { return getAsNumber().byteValue(); }
    default int getAsInt() { return getAsNumber().intValue(); }
    default long getAsLong() { return getAsNumber().longValue(); }
    default float getAsFloat() { return getAsNumber().floatValue(); }
    default double getAsDouble() { return getAsNumber().doubleValue(); }
}
