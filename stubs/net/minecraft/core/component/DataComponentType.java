// Stand-in for Minecraft (item data component type): written from this addon's calls, not the real source.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
