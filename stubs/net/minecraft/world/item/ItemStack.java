// Stand-in for Minecraft (item stack with data components): written from this addon's calls, not the real source.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    /** Null for the empty stack (the game returns air there). */
    public Item getItem() { return isEmpty() ? null : item; }
    public boolean is(Item other) { return getItem() == other; }
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    /** A null value removes the component. The empty stack never stores any. */
    public <T> void set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return;
        if (value == null) components.remove(type);
        else components.put(type, value);
    }
}
