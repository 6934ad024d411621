/*
 * Calls each RCTCompat entry point once with the RCT mod absent and once with it present, on a
 * freshly booted server with one new player. With RCT absent, fixed fallbacks are expected for
 * level cap, series, leaders and queues, and spawning summons nothing. With RCT present, the test
 * fills the mod's series graphs, trainer data and player state, then checks level caps, trainer
 * spawning by entity or by command, series naming, leader discovery and how a queue key chooses
 * trainers. summons registers a capturing summon command so the command path can be observed.
 */
package com.selremex.cmoncol;

import static org.junit.jupiter.api.Assertions.*;

import com.gitlab.srcmc.rctmod.api.RCTMod;
import com.gitlab.srcmc.rctmod.api.data.pack.SeriesMetaData;
import com.gitlab.srcmc.rctmod.api.data.pack.Text;
import com.gitlab.srcmc.rctmod.api.data.pack.TrainerMobData;
import com.gitlab.srcmc.rctmod.api.data.pack.TrainerType;
import com.gitlab.srcmc.rctmod.api.data.sync.PlayerState;
import com.gitlab.srcmc.rctmod.api.service.SeriesManager.SeriesGraph;
import com.gitlab.srcmc.rctmod.api.service.SeriesManager.TrainerNode;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.selremex.cmoncol.compat.RCTCompat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInLoader.Host;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: RCT compat calls with RCT absent and present. */
class RCTCompatTest {
    @TempDir
    Path game;

    /**
     * RCT state and the global spawnable switch outlive a test, so both are restored here.
     */
    @AfterEach
    void restore() {
        RCTMod.reset();
        TrainerMob.setSpawnable(true);
    }

    ServerPlayer boot(boolean rct) {
        // Reset before boot so each boot starts from an empty RCT registry.
        RCTMod.reset();
        Host h = StandInLoader.boot(game.resolve("world"), rct);
        // The random eight-character name keeps each player distinct, and adding it to the player
        // list makes it a real online player.
        ServerPlayer p = new ServerPlayer(h.server(), h.server().overworld(), UUID.randomUUID().toString().substring(0, 8));
        h.server().getPlayerList().addPlayer(p);
        return p;
    }

    static List<String> summons(ServerLevel level) {
        List<String> got = new ArrayList<>();
        // Registers "rctmod trainer summon <rest>" with a handler that records the whole argument
        // string and returns 1; the returned list fills as the command runs.
        level.getServer().getCommands().getDispatcher().register(Commands.literal("rctmod").then(Commands.literal("trainer")
                .then(Commands.literal("summon").then(Commands.argument("a", StringArgumentType.greedyString())
                        .executes(c -> { got.add(StringArgumentType.getString(c, "a")); return 1; })))));
        return got;
    }

    @Test
    void withoutRctEverythingFallsBack() {
        ServerPlayer p = boot(false);
        ServerLevel level = p.serverLevel();
        List<String> summoned = summons(level);
        PlayerState.get(p).setLevelCap(30);
        // Without RCT the level cap stays at 100 even though the player state holds 30.
        assertEquals(100, RCTCompat.getPlayerLevelCap(p));
        RCTCompat.advancePlayerProgress(p, "x");
        assertTrue(PlayerState.get(p).getDefeatedTrainerIds().isEmpty());
        // Spawning reports false and runs no summon command.
        assertFalse(RCTCompat.spawnTrainerMob(level, "x", 0, 0, 0));
        assertTrue(summoned.isEmpty());
        // Only the four built-in series keys are listed, and the active one stays radicalred
        // whatever the player state says.
        assertEquals(List.of("active", "radicalred", "bdsp", "unbound"), RCTCompat.getAvailableSeries());
        PlayerState.get(p).setCurrentSeries("bdsp");
        assertEquals("radicalred", RCTCompat.getActiveSeries(p));
        // An unknown key is title-cased word by word: my_series becomes My Series.
        assertEquals("My Series", RCTCompat.getSeriesDisplayName("my_series"));
        // Known leaders are found by a case-insensitive key; BDSP yields eight.
        assertEquals(8, RCTCompat.getKnownSeriesLeaders("BDSP").size());
        assertEquals(List.of(), RCTCompat.resolveTrainerQueue(p, "rct_radicalred"));
        // A given trainer list is returned unchanged; a null list with no key gives an empty list.
        assertEquals(List.of("f"), RCTCompat.getUndefeatedTrainersForPlayer(p, List.of("f"), "rct_trainer_x"));
        assertEquals(List.of(), RCTCompat.getUndefeatedTrainersForPlayer(p, null, null));
    }

    @Test
    void withRctCallsReachTheMod() {
        ServerPlayer p = boot(true);
        ServerLevel level = p.serverLevel();
        PlayerState st = PlayerState.get(p);
        st.setLevelCap(30);
        assertEquals(30, RCTCompat.getPlayerLevelCap(p));
        // A null player falls back to a cap of 100 even with RCT present.
        assertEquals(100, RCTCompat.getPlayerLevelCap(null));
        RCTCompat.advancePlayerProgress(p, "leader_brock_019e");
        // One progress call records the trainer both as defeated and as a progress defeat.
        assertEquals(Set.of("leader_brock_019e"), st.getDefeatedTrainerIds());
        assertEquals(Set.of("leader_brock_019e"), st.getProgressDefeats());

        // When trainers are spawnable the mob is created directly at the exact coordinates, made
        // persistent and added to the level.
        assertTrue(RCTCompat.spawnTrainerMob(level, "t1", 1.5, 2, 3));
        TrainerMob mob = RCTMod.getInstance().getTrainerSpawner().getRegistered().get(0);
        assertEquals(List.of("t1", 1.5, 2.0, 3.0, true), List.of(mob.getTrainerId(), mob.getX(), mob.getY(), mob.getZ(), mob.isPersistent()));
        assertTrue(level.getEntities().contains(mob));
        TrainerMob.setSpawnable(false);
        List<String> summoned = summons(level);
        // With spawning off the summon command runs instead, each coordinate floored: 10.5 to 10,
        // 64.4 to 64, -10.5 to -11.
        assertTrue(RCTCompat.spawnTrainerMob(level, "t2", 10.5, 64.4, -10.5));
        assertEquals(List.of("t2 10 64 -11"), summoned);

        var sm = RCTMod.getInstance().getSeriesManager();
        var tm = RCTMod.getInstance().getTrainerManager();
        sm.putGraph("RadicalRed", new SeriesGraph(null, List.of()));
        sm.putGraph("freeroam", new SeriesGraph(null, List.of()));
        sm.putGraph("", new SeriesGraph(null, List.of()));
        sm.putGraph("kanto_plus", new SeriesGraph(new SeriesMetaData(new Text("Kanto+")), List.of(
                new TrainerNode("a", Set.of()), new TrainerNode("b", Set.of("a")), new TrainerNode("c", Set.of("b")))));
        // RadicalRed, freeroam and the blank key add nothing to the list; kanto_plus is appended
        // after the four built-ins.
        assertEquals(List.of("active", "radicalred", "bdsp", "unbound", "kanto_plus"), RCTCompat.getAvailableSeries());
        // A graph's metadata title wins; a built-in key is matched ignoring case; any other key is
        // title-cased.
        assertEquals("Kanto+", RCTCompat.getSeriesDisplayName("kanto_plus"));
        assertEquals("Unbound", RCTCompat.getSeriesDisplayName("UNBOUND"));
        assertEquals("Other Series", RCTCompat.getSeriesDisplayName("other_series"));

        // An active series of freeroam falls back to radicalred, while a listed series is kept.
        st.setCurrentSeries("freeroam");
        assertEquals("radicalred", RCTCompat.getActiveSeries(p));
        st.setCurrentSeries("kanto_plus");
        assertEquals("kanto_plus", RCTCompat.getActiveSeries(p));

        tm.putData("gen", "leader_rosa_01ff", new TrainerMobData(new TrainerType("Leader")));
        tm.putData("gen", "grunt_0001", new TrainerMobData(new TrainerType("normal")));
        tm.putData("gen", "leader_max_1", new TrainerMobData(new TrainerType("leader")));
        // Only trainers whose type is leader in any case are kept, in insertion order, all
        // labelled Gym Leader.
        assertEquals(List.of(new RCTCompat.RCTLeader("leader_rosa_01ff", "Leader Rosa", "Gym Leader"),
                new RCTCompat.RCTLeader("leader_max_1", "Leader Max 1", "Gym Leader")), RCTCompat.getKnownSeriesLeaders("gen"));
        assertEquals(RCTCompat.UNBOUND_LEADERS, RCTCompat.getKnownSeriesLeaders("Unbound"));
        assertEquals(List.of(), RCTCompat.getKnownSeriesLeaders("none"));
        // The suffix is dropped for 01a0 but kept and lower-cased for 01A0.
        assertEquals("Leader Lt Surge", RCTCompat.formatTrainerDisplayName("leader_lt_surge_01a0"));
        assertEquals("Leader Ab 01a0", RCTCompat.formatTrainerDisplayName("leader_ab_01A0"));

        st.addDefeat("a");
        // rct_trainer_ returns the named id. With a defeated, the story key gives the next node b,
        // active follows the current series, and gauntlet gives every remaining node in order.
        assertEquals(List.of("leader_brock_019e"), RCTCompat.resolveTrainerQueue(p, "rct_trainer_leader_brock_019e"));
        assertEquals(List.of("b"), RCTCompat.resolveTrainerQueue(p, "rct_story_kanto_plus"));
        assertEquals(List.of("b"), RCTCompat.resolveTrainerQueue(p, "rct_active"));
        assertEquals(List.of("b", "c"), RCTCompat.resolveTrainerQueue(p, "rct_gauntlet_kanto_plus"));
        st.addDefeat("leader_rosa_01ff");
        // For a series without a graph, story gives the first undefeated trainer of any type while
        // gauntlet keeps only undefeated leaders.
        assertEquals(List.of("grunt_0001"), RCTCompat.resolveTrainerQueue(p, "rct_story_gen"));
        assertEquals(List.of("leader_max_1"), RCTCompat.resolveTrainerQueue(p, "rct_gauntlet_gen"));
        // Brock was defeated earlier, so the Radical Red queue holds leaders 1 through 7.
        assertEquals(RCTCompat.RADICAL_RED_LEADERS.subList(1, 8).stream().map(RCTCompat.RCTLeader::id).toList(), RCTCompat.resolveTrainerQueue(p, "rct_radicalred"));
        // A custom arena key or an rct_ key that names nothing returns the given list; a null key
        // falls back to the active series queue, here b.
        assertEquals(List.of("f"), RCTCompat.getUndefeatedTrainersForPlayer(p, List.of("f"), "custom:mini"));
        assertEquals(List.of("f"), RCTCompat.getUndefeatedTrainersForPlayer(p, List.of("f"), "rct_none"));
        assertEquals(List.of("b"), RCTCompat.getUndefeatedTrainersForPlayer(p, List.of("f"), null));
    }
}
