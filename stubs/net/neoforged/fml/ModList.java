// Stand-in for NeoForge FML (loaded mod list): written from this addon's calls, not the real source.
package net.neoforged.fml;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Stand-in: the host says which mods are present. */
    public static void setLoaded(Collection<String> modIds) {
        INSTANCE.loaded.clear();
        INSTANCE.loaded.addAll(modIds);
    }
}
