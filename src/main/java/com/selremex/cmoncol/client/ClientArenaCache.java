/*
 * Client-side store of custom arenas filled from a sync packet. An update replaces the whole list,
 * and reads return a copy or a single match, all under one class-wide lock.
 */
package com.selremex.cmoncol.client;

import com.selremex.cmoncol.network.SyncCustomArenasPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientArenaCache {

    private static final List<SyncCustomArenasPacket.ArenaInfo> CUSTOM_ARENAS = new ArrayList<>();

    /**
     * A null list clears the cache rather than keeping the old arenas.
     */
    public static synchronized void updateArenas(List<SyncCustomArenasPacket.ArenaInfo> arenas) {
        CUSTOM_ARENAS.clear();
        if (arenas != null) {
            CUSTOM_ARENAS.addAll(arenas);
        }
    }

    public static synchronized List<SyncCustomArenasPacket.ArenaInfo> getCustomArenas() {
        // Returns a snapshot copy, so callers never see later updates.
        return Collections.unmodifiableList(new ArrayList<>(CUSTOM_ARENAS));
    }

    /**
     * Returns the first arena whose id or display name equals the argument ignoring case, so
     * "Stadium" matches id "stadium". Returns null if there is no match.
     */
    public static synchronized SyncCustomArenasPacket.ArenaInfo getArena(String arenaId) {
        for (SyncCustomArenasPacket.ArenaInfo arena : CUSTOM_ARENAS) {
            if (arena.id().equalsIgnoreCase(arenaId) || arena.displayName().equalsIgnoreCase(arenaId)) {
                return arena;
            }
        }
        return null;
    }
}
