// Stand-in for Minecraft (item data components): written from this addon's calls, not the real source.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");

    private DataComponents() {
    }
}
