/*
 * Drives the egg step HUD by posting RenderGuiEvent.Post into a recording GuiGraphics, then
 * reading back its strings, items, fills and gradients. It drives the H key through KeyMapping
 * clicks that are handled on ClientTickEvent.Post. The egg shown and its progress, status, colour
 * and corner come from egg item data, CCConfig and the WatchCustomization mode. Both of those are
 * single instances, so each test saves and restores the mode and view settings around itself.
 */
package com.selremex.cmoncol;

import static com.selremex.cmoncol.client.watch.WatchCustomization.EggHudMode.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.platform.InputConstants;
import com.selremex.cmoncol.client.watch.WatchCustomization;
import com.selremex.cmoncol.config.CCConfig;
import com.selremex.cmoncol.registration.CmoncolReg;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Jobs 12 and 13: the egg step watch on the HUD and the H key that switches its mode. */
class EggHudTest {
    @TempDir
    Path game;
    StandInLoader.Host host;
    Minecraft mc;
    WatchCustomization w;
    final CCConfig c = CCConfig.INSTANCE;
    /**
     * Saved in boot and put back after each test, because INSTANCE outlives a test.
     */
    WatchCustomization.EggHudMode mode;

    @BeforeEach
    void boot() {
        host = StandInLoader.boot(game.resolve("world"), false);
        mc = host.minecraft();
        w = WatchCustomization.INSTANCE; // loaded once the config folder is the booted one
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); // drops key clicks queued elsewhere
        mc.setScreen(null);
        host.localPlayer().setUUID(UUID.randomUUID()); // a player with a party of its own
        mode = w.eggHudMode;
        w.eggHudMode = NORMAL;
    }

    @AfterEach
    void restore() {
        w.eggHudMode = mode;
        mc.options.hideGui = false;
        mc.player = host.localPlayer();
    }

    /**
     * Each null argument leaves its key out of the custom data.
     */
    static ItemStack egg(Integer steps, Integer total, String species) {
        CompoundTag t = new CompoundTag();
        if (steps != null) t.putInt("EggSteps", steps);
        if (total != null) t.putInt("TotalSteps", total);
        if (species != null) t.putString("SpeciesName", species);
        ItemStack s = new ItemStack(CmoncolReg.POKEMON_EGG.get());
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
        return s;
    }

    /**
     * A 427x240 screen; every position checked below is worked out from these two sizes.
     */
    static GuiGraphics frame() {
        GuiGraphics g = new GuiGraphics(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        return g;
    }

    /**
     * Wrapping every string in bars lets contains("|x|") match whole strings only.
     */
    static String text(GuiGraphics g) {
        return "|" + g.strings.stream().map(GuiGraphics.Text::plain).collect(Collectors.joining("|")) + "|";
    }

    List<ItemStack> items() {
        return host.localPlayer().getInventory().items;
    }

    @Test
    void carriedEggIsDrawnAsTheWatch() {
        ItemStack e = egg(400, null, "pikachu");
        items().set(3, e);
        // The panel corner is (279, 10) and the egg icon sits at +10, +20 inside it, giving (289,
        // 30).
        GuiGraphics g = frame();
        // top right: x = 427 - 138 - 10, y = 10
        assertEquals(List.of(new GuiGraphics.Item(e, 289, 30)), g.items);
        String t = text(g);
        // With no total, 400 steps left shows 60%, as (1000 - 400) / 1000. 300 gives 70% and 51
        // gives 94% the same way, rounded down.
        for (String s : List.of("|FITPOKE|", "|400|", "|steps left|", "|Pikachu Egg|", "|60%|", "|✦ Egg is moving! ✦|"))
            assertTrue(t.contains(s), s + " in " + t);
        assertTrue(g.fills.contains(new GuiGraphics.Fill(287, 28, 307, 29, 0xFF00E5FF)));
        assertTrue(g.gradients.contains(new GuiGraphics.Gradient(314, 40, 314 + 56, 43, 0xFF00E5FF, 0xFF00E676)));
    }

    @Test
    void clientConfigFileSetsCornerOffsetsAndSwitch() throws Exception {
        Path file = game.resolve("config/cmoncol-client.toml");
        Files.createDirectories(file.getParent());
        // eggCounterOffsetY is out of its range (-1000..1000), so it keeps its default 0.
        Files.writeString(file, "[eggStepCounter]\neggCounterPosition = \"BOTTOM_LEFT\"\neggCounterOffsetX = 7\neggCounterOffsetY = 5000\n");
        host = StandInLoader.boot(game.resolve("world"), false);
        items().set(0, egg(400, null, "pikachu"));
        var it = frame().items.get(0);
        // bottom left: x = 10 + 7, y = 240 - 66 - 10; the egg sits at +10, +20
        assertEquals(List.of(27, 184), List.of(it.x(), it.y()));

        Files.writeString(file, "[eggStepCounter]\nenableEggStepCounter = false\n");
        host = StandInLoader.boot(game.resolve("world"), false);
        items().set(0, egg(400, null, "pikachu"));
        assertTrue(frame().items.isEmpty());
    }

    @Test
    void closestEggProgressStatusAndSpecies() {
        var p = host.localPlayer();
        items().set(0, egg(300, 400, "eevee"));
        items().set(5, egg(300, null, "zubat"));
        p.setItemInHand(InteractionHand.OFF_HAND, egg(300, null, "abra"));
        // Three eggs tie at 300 steps and the one in slot 0 is shown at 25% of its own total of
        // 400. The count adds the other two eggs.
        assertTrue(text(frame()).contains("|Eevee Egg (+2 🥚)|25%|✦ Resting quietly... ✦|"), text(frame()));
        // Fewer steps left wins, so the off-hand egg is shown now.
        p.setItemInHand(InteractionHand.OFF_HAND, egg(299, null, "abra"));
        assertTrue(text(frame()).contains("|Abra Egg (+2 🥚)|70%|✦ Egg is moving! ✦|"));
        // Missing steps count as zero, which makes this the closest egg, shown at 100%.
        items().set(7, egg(null, null, null));
        assertTrue(text(frame()).contains("|Mystery Egg (+3 🥚)|100%|✦ Ready to hatch! ✦|"));

        items().set(5, ItemStack.EMPTY);
        items().set(7, ItemStack.EMPTY);
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Columns: egg, expected text, accent colour. Only the first letter of a species is
        // capitalised, and a blank name becomes Mystery. 50 steps left shows as ready while 51
        // does not. More steps than the total gives 0%, and a total of 0 shows 100%.
        Object[][] cases = {
            {egg(250, null, "mr. mime"), "|Mr. mime Egg|75%|✦ It's making sounds! ✦|", 0xFFFFAA00},
            {egg(51, null, ""), "|Mystery Egg|94%|✦ It's making sounds! ✦|", 0xFFFFAA00},
            {egg(50, 40, null), "|Mystery Egg|0%|✦ Ready to hatch! ✦|", 0xFF55FF55},
            {egg(700, 0, "x"), "|X Egg|100%|✦ It's making sounds! ✦|", 0xFFFFAA00},
            {egg(2000, null, "x"), "|X Egg|0%|✦ Resting quietly... ✦|", 0xFF00E5FF}};
        for (Object[] k : cases) {
            items().set(0, (ItemStack) k[0]);
            GuiGraphics g = frame();
            assertTrue(text(g).contains((String) k[1]), k[1] + " in " + text(g));
            // In normal mode the accent fill at (287, 28) takes the status colour.
            assertTrue(g.fills.contains(new GuiGraphics.Fill(287, 28, 307, 29, (int) k[2])), (String) k[1]);
            w.eggHudMode = COMPACT; // tile at x = 427 - 120 - 10 + 3, y = 13
            assertTrue(frame().fills.contains(new GuiGraphics.Fill(301, 14, 319, 15, (int) k[2])), (String) k[1]);
            w.eggHudMode = NORMAL;
        }
    }

    @Test
    void flameBodyCornersAndHiddenCases() {
        items().set(0, egg(100, 1000, "vulpix"));
        Pokemon mon = new Pokemon();
        // Adding the Pokemon to this player's party lets its ability affect the display.
        Cobblemon.INSTANCE.getStorage().getParty(host.localPlayer().getUUID(), null).add(mon);
        assertFalse(text(frame()).contains("🔥"));
        // Snake case and camel case spellings each show the 2x flame mark.
        for (String a : List.of("flame_body", "MagmaArmor", "steam_engine")) {
            mon.setAbility(new Ability(a));
            assertTrue(text(frame()).contains("|🔥2x|"), a);
        }
        w.eggHudMode = COMPACT;
        String t = text(frame());
        // Compact mode shows the flame in place of the percentage.
        assertTrue(t.contains("|100|sp|🔥|") && !t.contains("90%"), t);
        mon.setAbility(new Ability("blaze"));
        // A non-matching ability brings back the percentage: 100 of 1000 steps left is 90%.
        assertTrue(text(frame()).contains("|100|sp|90%|"));

        c.eggCounterOffsetX.set(7);
        c.eggCounterOffsetY.set(-4);
        for (var m : List.of(NORMAL, COMPACT)) {
            w.eggHudMode = m;
            // The panel is 138x66 in normal mode and 120x26 in compact mode, with a 10 pixel
            // margin plus the offsets. COMPACT at TOP_RIGHT gives x = 427 - 120 - 10 + 7 = 304 and
            // y = 10 - 4 = 6, so the icon sits at (309, 11).
            int wd = m == NORMAL ? 138 : 120, ht = m == NORMAL ? 66 : 26;
            for (var pos : CCConfig.OverlayPosition.values()) {
                c.eggCounterPosition.set(pos);
                int x = (pos.name().endsWith("LEFT") ? 10 : 427 - wd - 10) + 7;
                int y = (pos.name().startsWith("TOP") ? 10 : 240 - ht - 10) - 4;
                var it = frame().items.get(0);
                assertEquals(List.of(x + (m == NORMAL ? 10 : 5), y + (m == NORMAL ? 20 : 5)), List.of(it.x(), it.y()), m + " " + pos);
            }
        }

        // Nothing is drawn when the counter is disabled, in HIDDEN mode, when the GUI is hidden,
        // while the debug overlay is open, or with no egg.
        c.enableEggStepCounter.set(false);
        assertTrue(frame().items.isEmpty());
        c.enableEggStepCounter.set(true);
        w.eggHudMode = HIDDEN;
        assertTrue(frame().items.isEmpty());
        w.eggHudMode = NORMAL;
        mc.options.hideGui = true;
        assertTrue(frame().items.isEmpty());
        mc.options.hideGui = false;
        mc.gui.getDebugOverlay().toggleOverlay();
        assertTrue(frame().items.isEmpty());
        mc.gui.getDebugOverlay().toggleOverlay();
        assertEquals(1, frame().items.size());
        items().set(0, ItemStack.EMPTY);
        assertTrue(frame().items.isEmpty());
    }

    @Test
    void hKeyCyclesSavesAndShowsTheMode() throws Exception {
        Path file = game.resolve("config/cmoncol/watch_customization.json");
        InputConstants.Key h = InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_H);
        // Each row gives the clicks, the expected mode and the shown label. The mode cycles
        // NORMAL, COMPACT, HIDDEN and back, and two clicks from NORMAL land on HIDDEN, so every
        // queued click is handled in one tick.
        String[][] steps = {{"1", "COMPACT", "Compact"}, {"1", "HIDDEN", "Hidden"}, {"1", "NORMAL", "Normal"}, {"2", "HIDDEN", "Hidden"}};
        for (String[] s : steps) {
            for (int i = 0; i < Integer.parseInt(s[0]); i++) KeyMapping.click(h);
            // Queued clicks are handled only when the client tick is posted.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            assertEquals(s[1], w.eggHudMode.name());
            assertTrue(Files.readString(file).contains("\"eggHudMode\": \"" + s[1] + "\""));
            assertEquals("[FITPOKE] Egg Tracker: " + s[2], host.localPlayer().lastActionBar.getString().replaceAll("§.", ""));
        }
        // With no player the click still moves HIDDEN to NORMAL and saves it to the file.
        mc.player = null;
        KeyMapping.click(h);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(NORMAL, w.eggHudMode);
        assertTrue(Files.readString(file).contains("\"eggHudMode\": \"NORMAL\""));
    }
}
