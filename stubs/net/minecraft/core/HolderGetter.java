// Stand-in for Minecraft (registry lookup): written from this addon's calls, not the real source.
package net.minecraft.core;

public interface HolderGetter<T> {
}
