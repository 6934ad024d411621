package com.selremex.cmoncol.compat;

import com.gitlab.srcmc.rctmod.api.RCTMod;
import com.gitlab.srcmc.rctmod.api.data.pack.TrainerMobData;
import com.gitlab.srcmc.rctmod.api.data.sync.PlayerState;
import com.gitlab.srcmc.rctmod.api.service.SeriesManager;
import com.gitlab.srcmc.rctmod.api.service.TrainerManager;
import com.gitlab.srcmc.rctmod.api.utils.LevelUtils;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;
import com.mojang.logging.LogUtils;
import com.selremex.cmoncol.blocks.custom.gym.ArenaManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * Compatibility bridge for optional RCTMod features.
 * <p>
 * Every call checks that RCTMod is loaded and falls back to a default value
 * when RCTMod is missing or one of its API calls fails.
 * 
 */
public class RCTCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Represents a gym leader or boss registered in RCTMod Series graphs.
     *
     * @param id The unique RCT trainer ID (e.g. "leader_brock_019e").
     * @param displayName The formatted name of the leader.
     * @param location The physical location of the leader in that series.
     */
    public record RCTLeader(String id, String displayName, String location) {}

    /**
     * Well-known gym leaders in Pokemon RCT Radical Red series.
     */
    public static final List<RCTLeader> RADICAL_RED_LEADERS = List.of(
        new RCTLeader("leader_brock_019e", "Brock", "Pewter Gym"),
        new RCTLeader("leader_misty_019f", "Misty", "Cerulean Gym"),
        new RCTLeader("leader_lt_surge_01a0", "Lt. Surge", "Vermilion Gym"),
        new RCTLeader("leader_erika_01a1", "Erika", "Celadon Gym"),
        new RCTLeader("leader_koga_01a2", "Koga", "Fuchsia Gym"),
        new RCTLeader("leader_sabrina_01a4", "Sabrina", "Saffron Gym"),
        new RCTLeader("leader_blaine_01a3", "Blaine", "Cinnabar Gym"),
        new RCTLeader("leader_clair_004a", "Clair", "Dragon's Den")
    );

    /**
     * Well-known gym leaders in Pokemon RCT Brilliant Diamond / Shining Pearl series.
     */
    public static final List<RCTLeader> BDSP_LEADERS = List.of(
        new RCTLeader("gym_leader_roark_0395", "Roark", "Oreburgh Gym"),
        new RCTLeader("gym_leader_gardenia_03d6", "Gardenia", "Eterna Gym"),
        new RCTLeader("gym_leader_maylene_03d8", "Maylene", "Veilstone Gym"),
        new RCTLeader("gym_leader_wake_03d7", "Crasher Wake", "Pastoria Gym"),
        new RCTLeader("gym_leader_fantina_03d9", "Fantina", "Hearthome Gym"),
        new RCTLeader("gym_leader_byron_0399", "Byron", "Canalave Gym"),
        new RCTLeader("gym_leader_candice_03da", "Candice", "Snowpoint Gym"),
        new RCTLeader("gym_leader_volkner_03db", "Volkner", "Sunyshore Gym")
    );

    /**
     * Well-known gym leaders in Pokemon RCT Unbound series.
     */
    public static final List<RCTLeader> UNBOUND_LEADERS = List.of(
        new RCTLeader("leader_mirskle_05aa", "Mirskle", "Cinder Gym"),
        new RCTLeader("leader_vega_05ab", "Vega", "Crater Gym"),
        new RCTLeader("leader_alice_05ac", "Alice", "Dresco Gym"),
        new RCTLeader("leader_mel_05ad", "Mel", "Blizzard Gym"),
        new RCTLeader("leader_galavan_05af", "Galavan", "Fallshore Gym"),
        new RCTLeader("leader_big_mo_05b0", "Big Mo", "Epidimy Gym"),
        new RCTLeader("leader_tessy_05b1", "Tessy", "Seaport Gym"),
        new RCTLeader("leader_benjamin_05b2", "Benjamin", "Dehara Gym")
    );

    /**
     * Checks if RCTMod is loaded in the NeoForge mod environment.
     *
     * @return true if the RCTMod mod ID is present in ModList.
     */
    public static boolean isRCTInstalled() {
        return ModList.get().isLoaded("rctmod");
    }

    /**
     * Safely queries the RCTMod API to get the player's current team level cap.
     *
     * @param player The ServerPlayer entity.
     * @return Current level cap, or 100 as fallback if RCT is missing or fails.
     */
    public static int getPlayerLevelCap(ServerPlayer player) {
        if (!isRCTInstalled()) return 100;
        try {
            // Any exception from RCTMod yields the same 100 as a missing mod.
            return LevelUtils.levelCap(player);
        } catch (Exception e) {
            return 100;
        }
    }

    /**
     * Records a gym leader defeat in the player's RCTMod progression.
     *
     * @param player The ServerPlayer who defeated the gym leader.
     * @param gymLeaderId The unique RCT trainer ID of the defeated gym leader.
     */
    public static void advancePlayerProgress(ServerPlayer player, String gymLeaderId) {
        if (!isRCTInstalled()) return;
        try {
            PlayerState state = PlayerState.get(player);
            if (state != null) {
                // Both the progress defeat and the plain defeat are recorded for the same id.
                state.addProgressDefeat(gymLeaderId);
                state.addDefeat(gymLeaderId);
            }
        } catch (Exception e) {
            // Failures are logged at info level and never reach the caller, so a missed sync does
            // not interrupt the battle flow.
            LOGGER.info("[CobblemonColonies] Failed to sync progress with RCTMod for leader: {}", gymLeaderId);
        }
    }

    /**
     * Attempts to spawn a mod-registered RCTMod trainer mob at coordinates via entity type instantiation,
     * falling back to the RCTMod summon command.
     * 
     * @param serverLevel The ServerLevel to summon in.
     * @param trainerId The RCT trainer ID.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param z Z coordinate.
     * @return true if spawned successfully, false otherwise.
     */
    public static boolean spawnTrainerMob(ServerLevel serverLevel, String trainerId, double x, double y, double z) {
        // Without RCTMod neither spawn path can work, so false is returned before any attempt.
        if (!isRCTInstalled() || serverLevel == null || trainerId == null) {
            return false;
        }

        // 1. Try instantiation and registration via direct API
        try {
            // A null from create() skips the API path without an error and falls through to the
            // summon command. Throwable is caught so linkage errors from a mismatched RCTMod build
            // also fall back.
            TrainerMob mob = TrainerMob.getEntityType().create(serverLevel);
            if (mob != null) {
                mob.setTrainerId(trainerId);
                mob.moveTo(x, y, z, 0.0f, 0.0f);
                mob.setPersistent(true);
                serverLevel.addFreshEntity(mob);

                // Register the new trainer with RCTMod's trainer spawner
                try {
                    // Registration runs only after the mob is in the world. A failure here is
                    // logged and the spawn is still reported as successful.
                    RCTMod.getInstance().getTrainerSpawner().register(mob);
                } catch (Throwable ex) {
                    LOGGER.warn("[CobblemonColonies] Could not register trainer in TrainerSpawner: ", ex);
                }

                LOGGER.info("[CobblemonColonies] Successfully spawned RCT trainer '{}' via API at ({}, {}, {})", trainerId, x, y, z);
                return true;
            }
        } catch (Throwable t) {
            LOGGER.warn("[CobblemonColonies] Direct TrainerMob instantiation failed for '{}': {}", trainerId, t.getMessage());
        }

        // 2. Fallback: run the summon command through the server command dispatcher
        // Command syntax: /rctmod trainer summon <id> <x> <y> <z>
        try {
            // Coordinates are floored to the block they lie in because the command takes integers,
            // so x = 10.5 becomes 10 and x = -10.5 becomes -11. Locale.US keeps the digits ASCII
            // whatever the server locale is.
            String command = String.format(Locale.US, "rctmod trainer summon %s %d %d %d", trainerId, (int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
            // Permission level 4 lets the command pass the operator check no matter who triggered
            // the spawn. Reaching the end of this call counts as success even if the command
            // reports its own failure.
            serverLevel.getServer().getCommands().performPrefixedCommand(
                    serverLevel.getServer().createCommandSourceStack().withLevel(serverLevel).withPermission(4),
                    command
            );
            LOGGER.info("[CobblemonColonies] Executed RCT summon command: {}", command);
            return true;
        } catch (Exception e) {
            LOGGER.error("[CobblemonColonies] Failed to summon RCT trainer '{}' via command: ", trainerId, e);
            return false;
        }
    }

    /**
     * Returns a list of available series choices including dynamic discovery of all 
     * additional RCT series and a fallback "active" dashboard option.
     */
    public static List<String> getAvailableSeries() {
        List<String> list = new ArrayList<>();
        // Built-in entries come first, starting with "active"
        list.add("active");
        list.add("radicalred");
        list.add("bdsp");
        list.add("unbound");
        
        if (isRCTInstalled()) {
            try {
                SeriesManager sm = RCTMod.getInstance().getSeriesManager();
                if (sm != null) {
                    for (String id : sm.getSeriesIds()) {
                        // Discovered ids that are null, empty, "empty" or "freeroam" are never
                        // offered as choices.
                        if (id != null && !id.isEmpty() && !id.equalsIgnoreCase("empty") && !id.equalsIgnoreCase("freeroam")) {
                            // Discovered ids are checked against the list by their lowercase form,
                            // so "RadicalRed" is not added next to the built-in "radicalred".
                            // Added ids keep their original case.
                            if (!list.contains(id.toLowerCase(Locale.ROOT))) {
                                list.add(id);
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {}
        }
        return list;
    }

    /**
     * Returns the currently selected RCT series (defaults to "radicalred").
     */
    public static String getActiveSeries(Player player) {
        if (!isRCTInstalled() || player == null) return "radicalred";
        try {
            PlayerState state = PlayerState.get(player);
            if (state == null) return "radicalred";
            String s = state.getCurrentSeries();
            // "empty" and "freeroam" are not treated as playable series, so they fall back like a
            // missing value.
            if (s == null || s.isEmpty() || s.equalsIgnoreCase("empty") || s.equalsIgnoreCase("freeroam")) {
                return "radicalred";
            }
            return s;
        } catch (Throwable e) {
            return "radicalred";
        }
    }

    /**
     * Gets the display name of a series, using the RCTMod series title or a formatted ID for unknown series.
     */
    public static String getSeriesDisplayName(String seriesId) {
        if (seriesId == null) return "Unknown Series";
        // Built-in ids match case-insensitively. Other ids go to the series manager with their
        // original case.
        switch (seriesId.toLowerCase(Locale.ROOT)) {
            case "active": return "Active Journey";
            case "radicalred": return "Radical Red";
            case "bdsp": return "Brilliant Diamond/Shining Pearl";
            case "unbound": return "Unbound";
            default:
                if (isRCTInstalled()) {
                    try {
                        SeriesManager sm = RCTMod.getInstance().getSeriesManager();
                        if (sm != null) {
                            SeriesManager.SeriesGraph graph = sm.getGraph(seriesId);
                            if (graph != null && graph.getMetaData() != null && graph.getMetaData().title() != null) {
                                String title = graph.getMetaData().title().getComponent().getString();
                                if (title != null && !title.isEmpty()) {
                                    return title;
                                }
                            }
                        }
                    } catch (Throwable ignored) {}
                }
                // Reached when RCTMod is absent, the lookup fails, or the series has no non-empty
                // title.
                return ArenaManager.formatDisplayName(seriesId);
        }
    }

    /**
     * Retrieves a list of known major gym leaders for a given series.
     * 
     * @param seriesId The unique series ID.
     * @return List of RCTLeader records.
     */
    public static List<RCTLeader> getKnownSeriesLeaders(String seriesId) {
        if (seriesId == null) {
            return Collections.emptyList();
        }
        // Built-in series match case-insensitively. The TrainerManager lookup below uses the id as
        // given.
        String s = seriesId.toLowerCase(Locale.ROOT);
        if (s.equals("radicalred")) {
            return RADICAL_RED_LEADERS;
        }
        if (s.equals("bdsp")) {
            return BDSP_LEADERS;
        }
        if (s.equals("unbound")) {
            return UNBOUND_LEADERS;
        }
        if (isRCTInstalled()) {
            try {
                TrainerManager tm = RCTMod.getInstance().getTrainerManager();
                if (tm != null) {
                    List<RCTLeader> dynamicLeaders = new ArrayList<>();
                    tm.getAllData(seriesId).forEach(entry -> {
                        String id = entry.getKey();
                        TrainerMobData data = entry.getValue();
                        if (data != null && data.getType() != null && "leader".equalsIgnoreCase(data.getType().id())) {
                            // Dynamic leaders have no known location, so every one gets the same
                            // generic label.
                            dynamicLeaders.add(new RCTLeader(id, formatTrainerDisplayName(id), "Gym Leader"));
                        }
                    });
                    // An empty dynamic result falls through to the empty list rather than
                    // returning a new empty list.
                    if (!dynamicLeaders.isEmpty()) {
                        return dynamicLeaders;
                    }
                }
            } catch (Throwable ignored) {}
        }
        return Collections.emptyList();
    }

    /**
     * Strips the trailing four-digit hex suffix from an RCT trainer ID and formats the rest for display.
     */
    public static String formatTrainerDisplayName(String rawId) {
        if (rawId == null || rawId.isEmpty()) {
            return "Unknown Trainer";
        }
        // Only a final "_" plus four lowercase hex digits is removed, e.g. "leader_lt_surge_01a0"
        // becomes "leader_lt_surge". An uppercase or shorter suffix stays in place.
        String cleaned = rawId.replaceAll("_[0-9a-f]{4}$", "");
        return ArenaManager.formatDisplayName(cleaned);
    }

    /**
     * Dynamically resolves a list of undefeated RCT trainer IDs for a player under the given RCT Challenge ID.
     * Supports single trainers ("rct_trainer_ID"), continuous series progression ("rct_story_SERIES", "rct_active",
     * "rct_league"), full remaining gauntlets ("rct_gauntlet_SERIES") and known series leaders ("rct_SERIES").
     */
    public static List<String> resolveTrainerQueue(ServerPlayer player, String challengeId) {
        if (!isRCTInstalled()) {
            return Collections.emptyList();
        }
        try {
            PlayerState state = player != null ? PlayerState.get(player) : null;
            // With no player state the defeated set is empty, so nothing is skipped as defeated.
            Set<String> defeated = state != null ? state.getDefeatedTrainerIds() : Collections.emptySet();

            // A single-trainer challenge is returned whether or not that trainer is already
            // defeated. A null challengeId throws here and ends in the catch below, which returns
            // an empty list.
            if (challengeId.startsWith("rct_trainer_")) {
                String trainerId = challengeId.substring("rct_trainer_".length());
                return List.of(trainerId);
            }

            // Ids without an "rct_" prefix name no RCT challenge, so nothing is resolved and the
            // caller falls back to the gym's own trainers.
            if (!challengeId.startsWith("rct_")) {
                return Collections.emptyList();
            }

            String series = "radicalred";
            if (challengeId.startsWith("rct_story_")) {
                series = challengeId.substring("rct_story_".length());
            } else if (challengeId.startsWith("rct_gauntlet_")) {
                series = challengeId.substring("rct_gauntlet_".length());
            } else if (challengeId.startsWith("rct_")) {
                // 4 is the length of "rct_", so "rct_active" gives "active" and "rct_league" gives
                // "league".
                series = challengeId.substring(4);
            }

            // Resolve dynamic active/last-played series fallback
            if (series.equalsIgnoreCase("active") || series.equalsIgnoreCase("league")) {
                series = state != null && state.getCurrentSeries() != null && !state.getCurrentSeries().isEmpty() && !state.getCurrentSeries().equalsIgnoreCase("empty") && !state.getCurrentSeries().equalsIgnoreCase("freeroam")
                         ? state.getCurrentSeries()
                         : "radicalred";
            }

            SeriesManager sm = RCTMod.getInstance().getSeriesManager();
            TrainerManager tm = RCTMod.getInstance().getTrainerManager();

            // Story, active and league challenges yield at most one trainer: the first node the
            // series graph offers next for the defeated set.
            if (challengeId.startsWith("rct_story_") || challengeId.equals("rct_active") || challengeId.equals("rct_league")) {
                if (sm != null) {
                    SeriesManager.SeriesGraph graph = sm.getGraph(series);
                    if (graph != null) {
                        SeriesManager.SeriesGraph nextGraph = graph.getNext(defeated);
                        List<String> nextIds = nextGraph.stream()
                                .map(SeriesManager.TrainerNode::id)
                                .toList();
                        if (!nextIds.isEmpty()) {
                            return List.of(nextIds.get(0));
                        }
                    }
                }
                // Programmatic progression calculation fallback for story series
                if (tm != null) {
                    for (Map.Entry<String, TrainerMobData> entry : tm.getAllData(series).toList()) {
                        String tid = entry.getKey();
                        if (defeated != null && defeated.contains(tid)) {
                            continue;
                        }
                        return List.of(tid);
                    }
                }
                return Collections.emptyList();
            }

            // challengeId starts with rct_gauntlet_
            if (challengeId.startsWith("rct_gauntlet_")) {
                if (sm != null) {
                    SeriesManager.SeriesGraph graph = sm.getGraph(series);
                    if (graph != null) {
                        SeriesManager.SeriesGraph remGraph = graph.getRemaining(defeated);
                        List<String> remaining = remGraph.stream()
                                .map(SeriesManager.TrainerNode::id)
                                .toList();
                        if (!remaining.isEmpty()) {
                            return remaining;
                        }
                    }
                }
                // Programmatic progression fallback for gauntlet
                List<RCTLeader> leaders = getKnownSeriesLeaders(series);
                List<String> queue = new ArrayList<>();
                for (RCTLeader l : leaders) {
                    if (defeated != null && defeated.contains(l.id())) {
                        continue;
                    }
                    queue.add(l.id());
                }
                return queue;
            }

            // Standard series leaders fallback for unspecified series
            List<RCTLeader> leaders = getKnownSeriesLeaders(series);
            List<String> queue = new ArrayList<>();
            for (RCTLeader l : leaders) {
                if (defeated != null && defeated.contains(l.id())) {
                    continue;
                }
                queue.add(l.id());
            }
            if (!queue.isEmpty()) {
                return queue;
            }
        } catch (Exception e) {
            LOGGER.error("[CobblemonColonies] Error resolving RCT trainer queue: ", e);
        }
        return Collections.emptyList();
    }

    /**
     * Gets a list of undefeated trainers for a player,
     * or the fallback trainers (empty if null) when none can be resolved through RCTMod.
     */
    public static List<String> getUndefeatedTrainersForPlayer(ServerPlayer player, List<String> fallbackTrainers, String gymId) {
        // A null gym id is treated as "rct_active", which resolves to the player's current series.
        List<String> resolved = resolveTrainerQueue(player, gymId != null ? gymId : "rct_active");
        if (!resolved.isEmpty()) {
            return resolved;
        }
        // The fallback list is only used when RCTMod resolves nothing, including when RCTMod is
        // absent.
        return fallbackTrainers != null ? fallbackTrainers : Collections.emptyList();
    }
}
