// Stand-in for Minecraft (registry access): written from this addon's calls, not the real source.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
