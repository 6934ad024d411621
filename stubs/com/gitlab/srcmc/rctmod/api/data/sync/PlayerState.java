// Stand-in for RCT (per-player progress): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api.data.sync;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.player.Player;

public class PlayerState {
    /**
     * In this stub states live only in this static map and are lost when the JVM ends; RCT stores
     * player state with the world and syncs it.
     */
    private static final Map<UUID, PlayerState> STATES = new ConcurrentHashMap<>();

    private String currentSeries = "";
    private final Set<String> defeatedTrainerIds = new LinkedHashSet<>();
    private final Set<String> progressDefeats = new LinkedHashSet<>();
    private int levelCap = 100;

    /** One state per player UUID, created on first use. */
    public static PlayerState get(Player player) {
        return STATES.computeIfAbsent(player.getUUID(), id -> new PlayerState());
    }

    public String getCurrentSeries() {
        return currentSeries;
    }

    public void setCurrentSeries(String currentSeries) {
        this.currentSeries = currentSeries;
    }

    public Set<String> getDefeatedTrainerIds() {
        return defeatedTrainerIds;
    }

    public void addDefeat(String trainerId) {
        defeatedTrainerIds.add(trainerId);
    }

    public void addProgressDefeat(String trainerId) {
        progressDefeats.add(trainerId);
    }

    public Set<String> getProgressDefeats() {
        return progressDefeats;
    }

    public int getLevelCap() {
        return levelCap;
    }

    public void setLevelCap(int levelCap) {
        this.levelCap = levelCap;
    }
}
