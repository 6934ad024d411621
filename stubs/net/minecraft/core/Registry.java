// Stand-in for Minecraft (registry): written from this addon's calls, not the real source.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> idByValue = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        T old = byId.put(id, value);
        if (old != null) idByValue.remove(old);
        idByValue.put(value, id);
        return value;
    }

    /**
     * An unknown id gives null here, while the game's defaulted block and item registries return
     * air instead.
     */
    public T get(ResourceLocation id) { return byId.get(id); }

    public ResourceLocation getKey(T value) { return idByValue.get(value); }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
