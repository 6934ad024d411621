// Stand-in for Minecraft (NBT list tag): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    /** The element type id; TAG_END while the list is empty. */
    public byte getElementType() { return type; }

    /**
     * An EndTag can be added here, and set lets a one-element list change type; the game's typed
     * ListTag rejects both with UnsupportedOperationException.
     */
    private void checkType(Tag tag) {
        if (type != TAG_END && tag.getId() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of type " + type);
        }
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        list.add(index, tag);
        type = tag.getId();
    }

    @Override
    public Tag set(int index, Tag tag) {
        if (list.size() > 1) checkType(tag);
        Tag old = list.set(index, tag);
        type = tag.getId();
        return old;
    }

    @Override
    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) type = TAG_END;
        return removed;
    }

    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }

    public int getInt(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof IntTag t ? t.value() : 0;
    }

    public String getString(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag t ? t.getAsString() : "";
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag t ? t : new CompoundTag();
    }

    @Override public byte getId() { return TAG_LIST; }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(list.isEmpty() ? TAG_END : type);
        output.writeInt(list.size());
        for (Tag tag : list) tag.write(output);
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.copy());
        return copy;
    }
}
