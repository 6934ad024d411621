// Stand-in for Minecraft (NBT compound tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) { return tags.put(key, value); }
    public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
    public void putBoolean(String key, boolean value) { tags.put(key, ByteTag.valueOf(value)); }
    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
    public void putIntArray(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    public Tag get(String key) { return tags.get(key); }

    public boolean contains(String key) { return tags.containsKey(key); }

    /** True when the key holds a tag of that type id; 99 matches any numeric tag. */
    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        return tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
    }

    private NumericTag numeric(String key) {
        return tags.get(key) instanceof NumericTag n ? n : IntTag.valueOf(0);
    }

    public int getInt(String key) { return numeric(key).getAsInt(); }
    public boolean getBoolean(String key) { return numeric(key).getAsByte() != 0; }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
        return new ListTag();
    }

    public int[] getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0];
    }

    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            output.writeByte(entry.getValue().getId());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(TAG_END);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.copy()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag other && tags.equals(other.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints Java map and record syntax here, not the game's SNBT text such as {a:1}.
     */
    @Override public String toString() { return tags.toString(); }
}
