// Stand-in for NeoForge (deferred register): written from this addon's calls, not the real source.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modId;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        this.registryKey = registryKey;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        return new DeferredRegister<>(registryKey, modId);
    }

    /**
     * In this stub, a name given twice gets a second holder, which binds to the first one's entry
     * at registration, unlike NeoForge, which throws at once on a duplicate name.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(modId, name));
        entries.put(holder, supplier);
        return holder;
    }

    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, this::onRegister);
    }

    public Collection<DeferredHolder<T, ? extends T>> getEntries() {
        return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet()));
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) {
            return;
        }
        Registry<T> registry = (Registry<T>) (Object) BuiltInRegistries.registry(registryKey);
        entries.forEach((holder, supplier) -> {
            ResourceLocation id = holder.getId();
            T existing = registry.get(id);
            if (existing != null) {
                // A registry outlives one boot of the host: a second boot binds to the first entry.
                ((DeferredHolder<T, T>) holder).bind(existing);
                return;
            }
            ((DeferredHolder<T, T>) holder).bind(registry.register(id, supplier.get()));
        });
    }
}
