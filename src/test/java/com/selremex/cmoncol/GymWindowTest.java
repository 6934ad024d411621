/*
 * Drives the colony gym through a booted client and server: boot writes a datapack with two
 * one-stone arenas, a trainer list for "mini" and a pack-to-arena link, then places the gym block
 * at GYM. build attaches a building whose pit corners set the pit size and pushes the block entity
 * to the client, and open shows the gym window through the client helper. The tests read pane text
 * and button state by id to check tab choice, requirement messages and arena preselection, then
 * click challenge or supporter and check placed stone, spawned trainers and the last toast. Static
 * caches, RCT state and the screen are shared across tests, so restore resets them after each one.
 */
package com.selremex.cmoncol;

import static org.junit.jupiter.api.Assertions.*;

import com.gitlab.srcmc.rctmod.api.RCTMod;
import com.gitlab.srcmc.rctmod.api.data.sync.PlayerState;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;
import com.ldtteam.blockui.BOScreen;
import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.Text;
import com.ldtteam.blockui.views.DropDownList;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.selremex.cmoncol.blocks.custom.gym.ArenaManager;
import com.selremex.cmoncol.blocks.custom.gym.GymBlockEntity;
import com.selremex.cmoncol.client.ClientArenaCache;
import com.selremex.cmoncol.client.ClientBadgeCache;
import com.selremex.cmoncol.client.ClientHelper;
import com.selremex.cmoncol.client.render.WatchNotificationOverlay;
import com.selremex.cmoncol.colony.buildings.gui.GymWindow;
import com.selremex.cmoncol.compat.RCTCompat;
import com.selremex.cmoncol.network.SyncCustomArenasPacket.ArenaInfo;
import com.selremex.cmoncol.registration.CmoncolReg;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInLoader.Host;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 9 (gym window) and 10 (gym challenge). */
class GymWindowTest {
    /**
     * Per-test game directory; boot writes the world and its datapack under it, so arenas never
     * carry over between tests.
     */
    @TempDir
    Path game;
    /**
     * Set by boot; restore reads it, so every test must call boot before anything else.
     */
    Host h;
    static final BlockPos GYM = new BlockPos(5, 61, 5);

    /**
     * Undoes static state the tests change: the toast queue, client arena cache, badge flag, RCT
     * registry, open screen and the player's defeats.
     */
    @AfterEach
    void restore() throws Exception {
        queue().clear();
        ClientArenaCache.updateArenas(null);
        ClientBadgeCache.hasBoulderBadge = false;
        RCTMod.reset();
        h.minecraft().setScreen(null);
        PlayerState.get(h.serverPlayer()).getDefeatedTrainerIds().clear();
    }

    /** A template of the given size holding stone at each given position. */
    static StructureTemplate stones(Vec3i size, BlockPos... at) {
        // A blank client level used only as a block source for the template; the flag 0 passed to
        // setBlock requests no update or client sync.
        ClientLevel scratch = new ClientLevel();
        for (BlockPos pos : at) scratch.setBlock(pos, Blocks.STONE.defaultBlockState(), 0);
        StructureTemplate t = new StructureTemplate();
        // Only blocks inside size, counted from the origin, are captured, so each position given
        // must lie inside it.
        t.fillFromWorld(scratch, BlockPos.ZERO, size, false, null);
        return t;
    }

    /** Boots with arenas "mini" (trainer_a) and "supporter", each one stone at 1,0,1, and a link for pack "gp" to mini. */
    Host boot(boolean rct) throws Exception {
        Path world = game.resolve("world"), dir = world.resolve("datapacks/p/data/custom/structure");
        Files.createDirectories(dir);
        // A 2x1x2 footprint with its single stone at 1,0,1; the challenge tests look for that
        // stone at pit corner plus 1,0,1.
        StructureTemplate t = stones(new Vec3i(2, 1, 2), new BlockPos(1, 0, 1));
        NbtIo.writeCompressed(t.save(new CompoundTag()), dir.resolve("mini.nbt"));
        NbtIo.writeCompressed(t.save(new CompoundTag()), dir.resolve("supporter.nbt"));
        Files.writeString(dir.resolve("mini.json"), "{\"rct_trainers\":[\"trainer_a\"]}");
        // The link maps structure pack "gp" to custom:mini; the tests show "GP Pack" and "GP" both
        // pick it up while "other" and "x" do not.
        Files.writeString(dir.resolve("gym_links.json"), "{\"structure_pack\":\"gp\",\"default_arena\":\"custom:mini\"}");
        // Reset before boot so RCT data from an earlier boot in the same test is not seen by the
        // new host.
        RCTMod.reset();
        h = StandInLoader.boot(world, rct);
        // Starts with no defeats, so the first undefeated trainer of mini is trainer_a.
        PlayerState.get(h.serverPlayer()).getDefeatedTrainerIds().clear();
        // Flag 3 makes the block change notify neighbours and reach the client, which needs the
        // gym block entity to exist.
        h.server().overworld().setBlock(GYM, CmoncolReg.GYM.get().defaultBlockState(), 3);
        return h;
    }

    /** Attaches a building (pit from 0,60,0 spanning w x 11 x l) and syncs the block to the client. */
    GymBlockEntity build(int level, int w, int l, String pack) {
        ServerLevel sl = h.server().overworld();
        GymBlockEntity be = (GymBlockEntity) sl.getBlockEntity(GYM);
        // The null first argument leaves the building with no colony; only level, corners and pack
        // are set.
        AbstractBuilding b = new AbstractBuilding(null, GYM);
        b.setBuildingLevel(level);
        // Corners span x 0..w-1, y 60..70 and z 0..l-1, so build(3, 48, 40, ...) yields a 48x40
        // pit 11 blocks high.
        b.setCorners(new BlockPos(w - 1, 70, 0), new BlockPos(0, 60, l - 1));
        b.setStructurePack(pack);
        be.setBuilding(b);
        // Pushes the building data to the client, so the returned client block entity already
        // holds the synced level, pit and link.
        sl.sendBlockUpdated(GYM, be.getBlockState(), be.getBlockState(), 3);
        return (GymBlockEntity) h.minecraft().level.getBlockEntity(GYM);
    }

    GymWindow open() {
        ClientHelper.openGymScreen(GYM);
        // Throws if the screen is not a BlockUI screen, so a test fails at once when the window
        // did not open.
        return (GymWindow) ((BOScreen) h.minecraft().screen).getWindow();
    }

    /**
     * Reads a Text pane when one has this id, else the label of the Button with it; a missing id
     * fails with a null pointer.
     */
    static String s(GymWindow w, String id) {
        Text t = w.findPaneOfTypeByID(id, Text.class);
        return (t != null ? t.getText() : w.findPaneOfTypeByID(id, Button.class).getText()).getString();
    }

    static Button b(GymWindow w, String id) { return w.findPaneOfTypeByID(id, Button.class); }
    static DropDownList d(GymWindow w, String id) { return w.findPaneOfTypeByID(id, DropDownList.class); }

    /**
     * Posts an entity-interact event on a new receptionist standing at the block centre of at (x
     * and z offset by .5), on the side given by level.
     */
    boolean interact(Entity player, InteractionHand hand, Level level, BlockPos at) {
        Entity ghost = CmoncolReg.GHOST_RECEPTIONIST.get().create(level);
        ghost.setPos(at.getX() + .5, at.getY(), at.getZ() + .5);
        PlayerInteractEvent.EntityInteract e = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract((net.minecraft.world.entity.player.Player) player, hand, ghost));
        // A handled interaction must both cancel the event and report SUCCESS; any mismatch fails
        // the test here.
        assertEquals(e.isCanceled(), e.getCancellationResult() == InteractionResult.SUCCESS);
        return e.isCanceled();
    }

    /** The overlay's toast queue, emptied after each test so no toast leaks into other tests. */
    @SuppressWarnings("unchecked")
    static Deque<WatchNotificationOverlay.NotificationItem> queue() throws Exception {
        // The queue is a private static field, so it is read by reflection; the same deque is
        // returned on each call.
        var f = WatchNotificationOverlay.class.getDeclaredField("queue");
        f.setAccessible(true);
        return (Deque<WatchNotificationOverlay.NotificationItem>) f.get(null);
    }

    static String lastNotice() throws Exception {
        // Throws if no toast was queued, which makes a missing notice fail the test.
        return queue().peekLast().message;
    }

    @Test
    void receptionistOpensGymWindowOnClientMainHandNearGym() throws Exception {
        boot(false);
        // A receptionist offset 10,5,-10 from the gym still opens the window on the Gyms tab.
        assertTrue(interact(h.localPlayer(), InteractionHand.MAIN_HAND, h.minecraft().level, GYM.offset(10, 5, -10)));
        GymWindow w = (GymWindow) ((BOScreen) h.minecraft().screen).getWindow();
        assertEquals("§6§lGyms", s(w, "btn_tab_gyms"));
        assertEquals("§aReady to Challenge!", s(w, "labelDetailStatus"));

        h.minecraft().setScreen(null);
        // Neither the off hand nor a server-side player opens anything or handles the event.
        assertFalse(interact(h.localPlayer(), InteractionHand.OFF_HAND, h.minecraft().level, GYM));
        assertFalse(interact(h.serverPlayer(), InteractionHand.MAIN_HAND, h.server().overworld(), GYM));
        assertNull(h.minecraft().screen);
        assertTrue(interact(h.localPlayer(), InteractionHand.MAIN_HAND, h.minecraft().level, GYM.offset(11, 0, 0)));
        assertTrue(interact(h.localPlayer(), InteractionHand.MAIN_HAND, h.minecraft().level, GYM.offset(0, -6, 0)));
        assertNull(h.minecraft().screen);
    }

    @Test
    void gymBlockEntitySendsLevelPitAndLink() throws Exception {
        boot(false);
        GymBlockEntity client = (GymBlockEntity) h.minecraft().level.getBlockEntity(GYM);
        // With no building attached the client sees level 1, a 0x0x0 pit and no linked arena.
        assertEquals(List.of(1, 0, 0, 0, ""), List.of(client.getSyncedBuildingLevel(), client.getClientPitW(), client.getClientPitL(), client.getClientPitH(), client.getClientLinkedArena()));
        client = build(3, 48, 40, "GP Pack");
        assertEquals(List.of(3, 48, 40, 11, "custom:mini"), List.of(client.getSyncedBuildingLevel(), client.getClientPitW(), client.getClientPitL(), client.getClientPitH(), client.getClientLinkedArena()));
        // Pack "other" has no link, so the synced arena is empty while level and pit still update.
        client = build(2, 30, 50, "other");
        assertEquals(List.of(2, 30, 50, 11, ""), List.of(client.getSyncedBuildingLevel(), client.getClientPitW(), client.getClientPitL(), client.getClientPitH(), client.getClientLinkedArena()));
    }

    @Test
    void windowPicksTabAndShowsFirstFailingRequirement() throws Exception {
        boot(false);
        build(1, 48, 43, "x");
        GymWindow w = open();
        assertEquals("§6§lGyms", s(w, "btn_tab_gyms"));
        // A 48x43 pit opens on the Gyms tab, whose category dropdown holds eight entries.
        assertEquals(8, d(w, "dropdownCategory").getElementCount());
        // Opponent index 1 in the first category is held back by a badge the player lacks, which
        // also disables challenge.
        d(w, "dropdownOpponent").setSelectedIndex(1);
        assertEquals("§cRequires Boulder Badge!", s(w, "labelDetailStatus"));
        assertFalse(b(w, "btn_challenge").isEnabled());
        // Changing category resets the opponent to index 0 (Falkner); index 1 (Bugsy) then fails
        // on gym level 1.
        d(w, "dropdownCategory").setSelectedIndex(1);
        assertEquals("§8Target: §0Falkner", s(w, "labelDetailLeader"));
        d(w, "dropdownOpponent").setSelectedIndex(1);
        assertEquals("§8Target: §0Bugsy", s(w, "labelDetailLeader"));
        assertEquals("§cRequires Gym Level 2!", s(w, "labelDetailStatus"));
        // The RCT tab is marked active and the Gyms label loses its formatting; without RCT it
        // reports the missing mod.
        b(w, "btn_tab_rct").click();
        assertEquals("§6§lRCT", s(w, "btn_tab_rct"));
        assertEquals("Gyms", s(w, "btn_tab_gyms"));
        assertEquals("§cRequires Radical Cobblemon Trainers mod!", s(w, "labelDetailStatus"));
        // The badge flag is read again when the tab is reopened, so Brock's next opponent becomes
        // ready.
        ClientBadgeCache.hasBoulderBadge = true;
        b(w, "btn_tab_gyms").click();
        assertEquals("§8Target: §0Brock", s(w, "labelDetailLeader"));
        d(w, "dropdownOpponent").setSelectedIndex(1);
        assertEquals("§aReady to Challenge!", s(w, "labelDetailStatus"));
        // An empty arena cache leaves one placeholder entry in the opponent list.
        ClientArenaCache.updateArenas(null);
        b(w, "btn_tab_custom").click();
        assertEquals("No Custom Arenas Found", d(w, "dropdownOpponent").getLabel(0).getString());

        // A 48x42 pit opens on Custom and a 45x50 pit on Gyms, so the starting tab depends on pit
        // size.
        build(1, 48, 42, "x");
        assertEquals("§6§lCustom", s(open(), "btn_tab_custom"));
        build(1, 45, 50, "x");
        w = open();
        assertEquals("§6§lGyms", s(w, "btn_tab_gyms"));
        assertEquals("§aReady to Challenge!", s(w, "labelDetailStatus"));
        // In category 1 a 40x60 pit is reported as too large, with its size in the message.
        build(1, 40, 60, "x");
        w = open();
        b(w, "btn_tab_gyms").click();
        d(w, "dropdownCategory").setSelectedIndex(1);
        assertEquals("§cToo large for gym pit (40x60)!", s(w, "labelDetailStatus"));
        b(w, "btn_tab_rct").click();
        assertEquals("§cRequires Radical Cobblemon Trainers mod!", s(w, "labelDetailStatus"));

        build(1, 48, 43, "GP");
        // Pack "GP" links custom:mini; each list holds an entry whose first field is custom:mini
        // plus one matching that value by its third field.
        ArenaInfo a = new ArenaInfo("custom:a", "A", "x", 5, 5, 5, List.of()), m = new ArenaInfo("custom:mini", "M", "y", 5, 5, 5, List.of("t"));
        for (List<ArenaInfo> c : List.of(List.of(a, new ArenaInfo("b", "B", "CUSTOM:MINI", 5, 5, 5, List.of()), m), List.of(a, m))) {
            ClientArenaCache.updateArenas(c);
            w = open();
            // Both lists open on index 1: in the first it is the entry with "CUSTOM:MINI" as its
            // third field, ahead of the custom:mini entry; in the second it is the custom:mini
            // entry.
            assertEquals(1, d(w, "dropdownOpponent").getSelectedIndex());
        }
        // The preselected arena lists a trainer, so without RCT it asks for the mod.
        assertEquals("§cRequires Radical Cobblemon Trainers mod!", s(w, "labelDetailStatus"));
    }

    @Test
    void challengePlacesArenaAndSendsOutFirstUndefeatedTrainer() throws Exception {
        boot(true);
        build(1, 48, 43, "GP");
        GymWindow w = open();
        assertEquals("§6§lCustom", s(w, "btn_tab_custom"));
        assertEquals("§aReady to Challenge!", s(w, "labelDetailStatus"));
        b(w, "btn_challenge").click();
        // Clicking challenge closes the window; the arena stone lands at pit corner 0,60,0 plus
        // 1,0,1.
        assertNull(h.minecraft().screen);
        ServerLevel sl = h.server().overworld();
        assertTrue(sl.getBlockState(new BlockPos(1, 60, 1)).is(Blocks.STONE));
        TrainerMob mob = (TrainerMob) sl.getEntities().stream().filter(e -> e instanceof TrainerMob).findFirst().orElseThrow();
        assertEquals("trainer_a", mob.getTrainerId());
        // The trainer stands at 24.0, 61.0, 21.5, that is 48/2 and 43/2 of the 48x43 pit, one
        // block above its floor.
        assertEquals(List.of(24.0, 61.0, 21.5), List.of(mob.getX(), mob.getY(), mob.getZ()));
        assertEquals("Trainer A has been sent out!", lastNotice());

        // A 30x55 arena (x by z) fits a 61x50 pit only turned: placed turned, its corners inside the pit.
        StructureTemplate t = stones(new Vec3i(30, 1, 55), BlockPos.ZERO, new BlockPos(29, 0, 54));
        NbtIo.writeCompressed(t.save(new CompoundTag()), game.resolve("world/datapacks/p/data/custom/structure/wide.nbt"));
        // Reload and broadcast so the client arena list holds the new "Wide" arena before the
        // window opens.
        ArenaManager.reload(h.server());
        ArenaManager.broadcastArenasToClients(h.server());
        build(1, 61, 50, "x");
        w = open();
        b(w, "btn_tab_custom").click();
        DropDownList o = d(w, "dropdownOpponent");
        // Selects the entry labelled Wide; the dropdown order is not assumed.
        for (int i = 0; i < o.getElementCount(); i++) if (o.getLabel(i).getString().equals("Wide")) o.setSelectedIndex(i);
        assertEquals("§aReady to Challenge!", s(w, "labelDetailStatus"));
        b(w, "btn_challenge").click();
        // A turned corner lands at x = 54 - z, z = x: 0,0,0 goes to 54,60,0 and 29,0,54 goes to
        // 0,60,29.
        assertTrue(sl.getBlockState(new BlockPos(54, 60, 0)).is(Blocks.STONE));
        assertTrue(sl.getBlockState(new BlockPos(0, 60, 29)).is(Blocks.STONE));
    }

    @Test
    void challengeWithoutOpponentOrFromArenaFallback() throws Exception {
        boot(false);
        // With no building attached, opponent index 1 leaves challenge disabled, yet the supporter
        // button still works.
        GymWindow w = open();
        d(w, "dropdownOpponent").setSelectedIndex(1);
        assertFalse(b(w, "btn_challenge").isEnabled());
        b(w, "btn_supporter").click();
        assertNull(h.minecraft().screen);
        ServerLevel sl = h.server().overworld();
        // Without a pit the supporter arena is placed from the gym block itself: its 1,0,1 stone
        // sits at GYM plus 1,0,1.
        assertTrue(sl.getBlockState(GYM.offset(1, 0, 1)).is(Blocks.STONE));
        assertEquals("No opponent is available for this arena.", lastNotice());
        // Supporter has no trainer list, so a notice is shown and no trainer spawns.
        assertTrue(sl.getEntities().stream().noneMatch(e -> e instanceof TrainerMob));

        boot(true);
        build(1, 48, 43, "GP");
        // Every listed Radical Red leader is marked defeated, yet the RCT tab below still reports
        // ready.
        RCTCompat.RADICAL_RED_LEADERS.forEach(l -> PlayerState.get(h.serverPlayer()).addDefeat(l.id()));
        w = open();
        b(w, "btn_tab_rct").click();
        assertEquals("Active Journey", d(w, "dropdownCategory").getLabel(0).getString());
        d(w, "dropdownCategory").setSelectedIndex(1);
        DropDownList o = d(w, "dropdownOpponent");
        // Category 1 has ten opponents: two gauntlet entries, then single leaders starting with
        // Brock.
        assertEquals(List.of(10, "Story Gauntlet (Next Undefeated)", "Full Series Gauntlet", "Brock (Pewter Gym)"),
                List.of(o.getElementCount(), o.getLabel(0).getString(), o.getLabel(1).getString(), o.getLabel(2).getString()));
        assertEquals("§aReady to Challenge!", s(w, "labelDetailStatus"));
        b(w, "btn_tab_custom").click();
        // Challenging from the Custom tab spawns mini's trainer_a, not a leader from the RCT tab.
        b(w, "btn_challenge").click();
        TrainerMob mob = (TrainerMob) h.server().overworld().getEntities().stream().filter(e -> e instanceof TrainerMob).findFirst().orElseThrow();
        assertEquals("trainer_a", mob.getTrainerId());
    }
}
