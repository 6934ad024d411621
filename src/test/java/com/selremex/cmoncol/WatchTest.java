/*
 * Drives the watch features end to end on a client boot: the customizer screen and its buttons,
 * the JSON settings file behind WatchCustomization, and notifications that end up as toasts drawn
 * by the overlay and chimes in the sound manager. All tests share the singleton WatchCustomization
 * and its settings file, so boot takes a snapshot of the file and resets to defaults, and restore
 * writes the snapshot back and reloads it. Toasts can outlive a test, so both ends drain the
 * overlay until a rendered frame has no text. Drawing is checked through the strings, fills and
 * gradients recorded by a 427 by 240 GuiGraphics.
 */
package com.selremex.cmoncol;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.core.colony.Colony;
import com.mojang.blaze3d.platform.InputConstants;
import com.selremex.cmoncol.client.render.WatchNotificationOverlay;
import com.selremex.cmoncol.client.watch.*;
import com.selremex.cmoncol.entity.GhostReceptionistEntity;
import com.selremex.cmoncol.network.OpenWatchCustomizerPacket;
import com.selremex.cmoncol.registration.CmoncolReg;
import com.selremex.cmoncol.util.WatchNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Jobs 14-16: the watch customizer, its settings file and the watch notifications. */
class WatchTest {
    /**
     * Expected describe() output of a default instance, in field order: theme, strap, position,
     * brand, tint, chime, egg HUD mode, alerts on, alert size.
     */
    static final String DEFAULTS = "ONYX MATCH_THEME TOP_CENTER COBBLEBIT MATCH_THEME true NORMAL true NORMAL";
    @TempDir
    Path game;
    StandInLoader.Host host;
    Minecraft mc;
    WatchCustomization w;
    Path file;
    String snapshot;

    @BeforeEach
    void boot() throws Exception {
        host = StandInLoader.boot(game.resolve("world"), false);
        mc = host.minecraft();
        w = WatchCustomization.INSTANCE; // loaded once the config folder is the booted one
        // Drained before the snapshot, so toasts left by an earlier test cannot appear in this
        // test's frames.
        drain();
        file = game.resolve("config/cmoncol/watch_customization.json");
        // Saving first makes sure the file exists, so the snapshot read next holds the current
        // settings even on a first run.
        w.save();
        snapshot = Files.readString(file);
        // Each test starts from defaults; resetDefaults also writes them to the file, as the
        // settings test shows by reading a fresh instance right after it.
        w.resetDefaults();
    }

    @AfterEach
    void restore() throws Exception {
        drain();
        // Writing the snapshot back and loading it undoes both the file changes and any fields a
        // test set directly on the shared instance.
        Files.writeString(file, snapshot);
        w.load();
        mc.setScreen(null);
    }

    static GuiGraphics frame() {
        // A fresh canvas per frame, so the returned graphics hold only what the overlay drew in
        // this one pass.
        GuiGraphics g = new GuiGraphics(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        return g;
    }

    static String text(GuiGraphics g) {
        // Lines are joined with | in drawing order, which the endsWith check on the Test Alert
        // toast depends on.
        return g.strings.stream().map(GuiGraphics.Text::plain).collect(Collectors.joining("|"));
    }

    static GuiGraphics.Text find(GuiGraphics g, String plain) {
        return g.strings.stream().filter(t -> t.plain().equals(plain)).findFirst().orElse(null);
    }

    /** Renders frames until no toast is left (toasts queued by other tests expire within 6 s). */
    static void drain() throws InterruptedException {
        // At most 400 frames 50 ms apart, about 20 s, so a toast that never expires cannot hang
        // the test.
        for (int i = 0; i < 400 && !frame().strings.isEmpty(); i++) Thread.sleep(50);
    }

    static String describe(WatchCustomization c) {
        // List.of throws on a null element, so this also requires every one of the nine fields to
        // be non-null.
        return List.of(c.theme, c.strap, c.position, c.brand, c.tint, c.soundEnabled, c.eggHudMode, c.alertsEnabled, c.alertSize)
                .stream().map(String::valueOf).collect(Collectors.joining(" "));
    }

    Button button(int i) {
        // Buttons by position in the screen's renderables: 0 to 4 cycle theme, strap, position,
        // brand and tint, 5 toggles the chime, 6 sends a test alert, 7 resets and 8 closes, as the
        // customizer test uses them.
        return (Button) mc.screen.renderables().get(i);
    }

    @Test
    void customizerOpensCyclesSavesAndCloses() throws Exception {
        // The key is clicked and then one client tick is posted, since the screen only opens when
        // the tick handler sees the click.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_O));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertInstanceOf(WatchCustomizerScreen.class, mc.screen);
        mc.setScreen(null);
        // The server packet must open the same screen, so both ways in are covered.
        PacketDistributor.sendToPlayer(host.serverPlayer(), new OpenWatchCustomizerPacket());
        assertInstanceOf(WatchCustomizerScreen.class, mc.screen);

        List<Supplier<Enum<?>>> fields = List.of(() -> w.theme, () -> w.strap, () -> w.position, () -> w.brand, () -> w.tint);
        // For each cycling button, one press moves to the second constant, saves it and relabels
        // the button; length minus one more presses wrap back. With four constants: 1 press gives
        // index 1, 3 more give 4, which wraps to 0 and the first label.
        for (int i = 0; i < 5; i++) {
            // The enum type comes from the field's current value, which is the first constant
            // after the reset in boot.
            Object[] all = fields.get(i).get().getDeclaringClass().getEnumConstants();
            String label = button(i).getMessage().getString();
            button(i).onPress();
            assertEquals(all[1], fields.get(i).get());
            assertNotEquals(label, button(i).getMessage().getString());
            assertTrue(Files.readString(file).contains("\"" + all[1] + "\""), all[1].toString());
            for (int k = 1; k < all.length; k++) button(i).onPress();
            assertEquals(all[0], fields.get(i).get());
            assertEquals(label, button(i).getMessage().getString());
        }
        // Two presses each on theme, strap and tint leave them on their third constants, which the
        // texts and colours below are checked against.
        button(0).onPress();
        button(0).onPress();
        button(1).onPress();
        button(1).onPress();
        button(4).onPress();
        button(4).onPress();
        GuiGraphics g = new GuiGraphics(427, 240);
        mc.screen.render(g, 0, 0, 0);
        String t = text(g);
        assertTrue(t.contains("CobbleBit WATCH CUSTOMIZER") && t.contains("Theme: Great Ball Elite") && t.contains("RANGER EN ROUTE"), t);
        // Each colour expected from those choices must appear in at least one fill.
        for (int color : new int[] {0xFF1565C0, 0xFFCFD8DC, 0xFF9B1C1C, 0xFFD32F2F, 0xFF29B6F6})
            assertTrue(g.fills.stream().anyMatch(f -> f.color() == color), Integer.toHexString(color));
        assertTrue(g.gradients.stream().anyMatch(d -> d.colorFrom() == 0xF0041822 && d.colorTo() == 0xF0082436));

        // chime: toggled and saved; Test Alert plays it only when enabled (alerts off: nothing queued)
        w.alertsEnabled = false;
        // The sound manager records played sounds in a list, so chimes are counted as growth past
        // n.
        var played = mc.getSoundManager().played;
        int n = played.size();
        button(5).onPress();
        assertEquals("Chime: Muted", button(5).getMessage().getString().replaceAll("§.", ""));
        assertTrue(Files.readString(file).contains("\"soundEnabled\": false"));
        // Test Alert with the chime muted must play nothing.
        button(6).onPress();
        assertEquals(n, played.size());
        button(5).onPress();
        // With the chime back on, Test Alert plays the watch sound, but alerts are still off, so
        // the overlay frame stays empty.
        button(6).onPress();
        assertEquals("cmoncol:watch_notification", played.get(n).getLocation().toString());
        assertTrue(frame().strings.isEmpty());

        // Set directly, so Reset must also restore fields that have no cycling button.
        w.eggHudMode = WatchCustomization.EggHudMode.HIDDEN;
        w.alertSize = WatchCustomization.WatchSize.COMPACT;
        button(7).onPress();
        assertEquals(DEFAULTS, describe(w));
        // A fresh instance reads the file, so Reset must have saved the defaults as well.
        assertEquals(DEFAULTS, describe(new WatchCustomization()));
        assertTrue(button(0).getMessage().getString().contains("Onyx Stealth"));
        // Brand is changed without saving; Close must save it, since the file then holds ROTOM_OS.
        w.brand = WatchBrand.ROTOM_OS;
        button(8).onPress();
        assertNull(mc.screen);
        assertTrue(Files.readString(file).contains("\"ROTOM_OS\""));
    }

    @Test
    void settingsFileLoadsKeepsDefaultsAndSavesWhole() throws Exception {
        // With no file at all, a new instance must hold every default.
        Files.delete(file);
        assertEquals(DEFAULTS, describe(new WatchCustomization()));
        // Null values and missing keys such as position and tint keep their defaults, while the
        // other values are taken from the file.
        Files.writeString(file, "{\"theme\":\"ROSE_GOLD\",\"strap\":null,\"brand\":\"SILPH_OS\",\"soundEnabled\":null,"
                + "\"eggHudMode\":\"HIDDEN\",\"alertsEnabled\":false,\"alertSize\":\"COMPACT\"}");
        WatchCustomization c = new WatchCustomization();
        assertEquals("ROSE_GOLD MATCH_THEME TOP_CENTER SILPH_OS MATCH_THEME true HIDDEN false COMPACT", describe(c));
        c.position = WatchPosition.BOTTOM_LEFT;
        // All nine fields are written, including those that were null or absent in the file, so
        // json.size() is 9.
        c.save();
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(9, json.size());
        assertEquals("BOTTOM_LEFT", json.get("position").getAsString());
        assertEquals("MATCH_THEME", json.get("strap").getAsString());
        assertEquals(describe(c), describe(new WatchCustomization()));
        c.resetDefaults();
        assertEquals(DEFAULTS, describe(c));
        assertEquals(DEFAULTS, describe(new WatchCustomization()));

        // Truncated JSON makes loading fail; every field must keep its default and the error must
        // go to standard error, captured here by swapping System.err.
        Files.writeString(file, "{\"theme\":\"POKEBALL\",\"alertsEnabled\":[");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            assertEquals(DEFAULTS, describe(new WatchCustomization()));
        } finally {
            // Restored in finally so a failing assertion cannot leave standard error redirected
            // for later tests.
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Failed to load watch customization config"), log.toString());
    }

    @Test
    void notificationsTravelToTheOverlayQueue() throws Exception {
        ServerPlayer sp = host.serverPlayer();
        ServerLevel lvl = host.server().overworld();
        var chimes = mc.getSoundManager().played;
        int n = chimes.size();
        // players for the colony: Bob inside, Carl outside with hut access, Dan outside without
        ServerPlayer[] others = {new ServerPlayer(host.server(), lvl, "Bob"), new ServerPlayer(host.server(), lvl, "Carl"),
            new ServerPlayer(host.server(), lvl, "Dan")};
        others[0].setPos(5, 64, 5);
        others[1].setPos(500, 64, 500);
        others[2].setPos(500, 64, 500);
        for (ServerPlayer o : others) host.server().getPlayerList().addPlayer(o);
        Colony colony = new Colony(lvl, BlockPos.ZERO, 50);
        colony.getPermissions().setOwner(sp.getUUID());
        colony.getPermissions().grant(others[1].getUUID(), Action.ACCESS_HUTS);

        // With alerts off, a send queues no toast and plays no client chime, yet the player still
        // gets one notify sound.
        w.alertsEnabled = false;
        WatchNotificationManager.send(sp, "Off", "m", "LAB");
        assertTrue(frame().strings.isEmpty() && chimes.size() == n);
        assertEquals(1, sp.notifySounds.size());
        w.alertsEnabled = true;

        // t0 marks when the first toast was queued, for the slide-in check and the 350 ms wait
        // below.
        long t0 = System.currentTimeMillis();
        mc.setScreen(new WatchCustomizerScreen());
        button(6).onPress(); // Test Alert
        // Thirty words, long enough that the Clinic toast must wrap them into three lines starting
        // with word.
        String longMsg = "word ".repeat(30).trim();
        WatchNotificationManager.send(sp, "Clinic", longMsg, "clinic", true);
        WatchNotificationManager.send((LivingEntity) sp, "Day", "m", "DAYCARE");
        // A non-player entity gets nothing: no sound, and no Ghost toast in the queue checked
        // later.
        WatchNotificationManager.send(new GhostReceptionistEntity(CmoncolReg.GHOST_RECEPTIONIST.get(), lvl), "Ghost", "m", "LAB");
        // The final false sends the toast without sound, so Lab adds neither a chime nor a player
        // notify sound.
        WatchNotificationManager.send(sp, "Lab", "m", "science", false);
        // The owner and Bob, inside, get it, as does Carl outside with hut access; Dan, outside
        // without access, gets nothing. The unknown category weird shows the COLONY ALERT header.
        WatchNotificationManager.sendToColony(colony, "Colony", "m", "weird");
        // Colonies on a client level or with no level send nothing, and neither toast ever shows.
        WatchNotificationManager.sendToColony(new Colony(new ClientLevel(), BlockPos.ZERO, 50), "NoServer", "m", "LAB");
        WatchNotificationManager.sendToColony(new Colony(null, BlockPos.ZERO, 50), "NoWorld", "m", "LAB");
        // A null category shows the header • ALERT.
        WatchNotificationOverlay.showNotification("Plain", "m", null, false);
        // Muted for Mute only: the player still receives its notify sound, but the client plays no
        // chime.
        w.soundEnabled = false;
        WatchNotificationManager.send(sp, "Mute", "m", "CENTER", true);
        w.soundEnabled = true;
        long tq = System.currentTimeMillis();
        // chime: Test Alert, Clinic, Day, Colony; to the player alone: Off, Clinic, Day, Colony, Mute; Bob and Carl: Colony
        assertEquals(n + 4, chimes.size());
        assertEquals(List.of(5, 1, 1, 0), Stream.concat(Stream.of(sp), Stream.of(others)).map(o -> o.notifySounds.size()).toList());

        GuiGraphics g = frame();
        GuiGraphics.Text title = find(g, "CUSTOMIZED WATCH");
        if (System.currentTimeMillis() - t0 < 300) assertTrue(title.y() < 30, "slides in"); // resting title y: 12 + 18
        String t = text(g);
        // The Test Alert toast is drawn first, with header RANGER DISPATCH and its message wrapped
        // into the two lines that end the frame's text.
        assertTrue(t.contains("RANGER DISPATCH") && t.endsWith("|Your watch design looks|magnificent!"), t);
        assertTrue(g.fills.stream().anyMatch(f -> f.color() == 0xFFFF5555));
        // Waits until 350 ms after t0, when the title must rest at x 108 + 8 = 116 and y 12 + 18 =
        // 30.
        Thread.sleep(Math.max(0, t0 + 350 - System.currentTimeMillis()));
        title = find(frame(), "CUSTOMIZED WATCH");
        assertEquals(List.of(108 + 8, 12 + 18), List.of(title.x(), title.y()));
        // Size and position are read at draw time, so changing them moves the toast already on
        // screen.
        w.alertSize = WatchCustomization.WatchSize.COMPACT;
        w.position = WatchPosition.BOTTOM_RIGHT;
        g = frame();
        title = find(g, "CUSTOMIZED WATCH");
        // For the compact toast at bottom right the title sits at x 427 - 175 - 14 + 18 = 256 and
        // y 240 - 28 - 14 + 4 = 202.
        assertEquals(List.of(427 - 175 - 14 + 18, 240 - 28 - 14 + 4), List.of(title.x(), title.y()));
        // A compact toast cuts the message to one line ending in three dots.
        assertNotNull(find(g, "Your watch design looks m..."), text(g));
        assertTrue(g.fills.stream().anyMatch(f -> f.color() == 0xFFFF5555));
        w.alertSize = WatchCustomization.WatchSize.NORMAL;
        w.position = WatchPosition.TOP_CENTER;

        // Close to 5.7 s after the last send the title, if still drawn, must be above its resting
        // y of 30 while it slides out.
        Thread.sleep(Math.max(0, tq + 5700 - System.currentTimeMillis()));
        title = find(frame(), "CUSTOMIZED WATCH");
        if (title != null) assertTrue(title.y() < 30, "slides out");
        // After 6.02 s the first toast must be gone; then one frame per remaining toast, in send
        // order, each with its header.
        Thread.sleep(Math.max(0, tq + 6020 - System.currentTimeMillis()));
        String[][] next = {{"Clinic", "COBBLEMON CENTER"}, {"Day", "DAYCARE NURSERY"}, {"Lab", "SCIENCE LAB"},
            {"Colony", "COLONY ALERT"}, {"Plain", "• ALERT"}, {"Mute", "COBBLEMON CENTER"}};
        for (String[] x : next) {
            g = frame();
            assertNotNull(find(g, x[0]), text(g));
            assertTrue(text(g).contains(x[1]), text(g));
            if (x[0].equals("Clinic")) assertEquals(3, g.strings.stream().filter(s -> s.plain().startsWith("word")).count());
        }
        assertTrue(frame().strings.isEmpty());
    }
}
