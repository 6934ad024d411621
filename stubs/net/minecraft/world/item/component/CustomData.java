// Stand-in for Minecraft (custom_data item component): written from this addon's calls, not the real source.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Immutable: holds its own copy of the tag and hands out copies. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() { return tag.copy(); }

    /** Edits a copy of the stack's tag and stores it back; an emptied tag removes the component. */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag copy = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(copy);
        stack.set(type, copy.isEmpty() ? null : new CustomData(copy));
    }

    @Override
    public boolean equals(Object o) { return o instanceof CustomData other && tag.equals(other.tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }
}
