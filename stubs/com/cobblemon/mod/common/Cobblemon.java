// Stand-in for Cobblemon (mod entry point): written from this addon's calls, not the real source.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;

public class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PokemonStoreManager storage = new PokemonStoreManager();

    public PokemonStoreManager getStorage() {
        return storage;
    }
}
