// Stand-in for Cobblemon (Pokémon storage): written from this addon's calls, not the real source.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();

    /** One party per player UUID, created on first use. */
    public PlayerPartyStore getParty(UUID playerId, RegistryAccess registryAccess) {
        return parties.computeIfAbsent(playerId, id -> new PlayerPartyStore());
    }

    public PlayerPartyStore getParty(ServerPlayer player) {
        return getParty(player.getUUID(), player.level().registryAccess());
    }
}
