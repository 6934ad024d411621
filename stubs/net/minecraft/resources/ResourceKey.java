// Stand-in for Minecraft (registry keys): written from this addon's calls, not the real source.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(ResourceLocation registryName, ResourceLocation location) {
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), location);
    }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
