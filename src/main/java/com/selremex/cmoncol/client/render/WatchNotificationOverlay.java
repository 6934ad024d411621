/*
 * Queues watch-style notification toasts and draws them one at a time on the HUD after each GUI
 * render pass. showNotification may play a UI sound on the client thread, then appends an item
 * stamped with its creation time. onRenderGui moves to the next queued item once the current one's
 * duration has run out. It then works out a remaining-time fraction and a slide fraction and
 * passes both to the full or compact renderer, chosen by the shared WatchCustomization settings.
 * Access to the queue is guarded by locking on the queue object, while current is read and written
 * only by the render handler.
 */
package com.selremex.cmoncol.client.render;

import com.selremex.cmoncol.client.watch.WatchCustomization;
import com.selremex.cmoncol.registration.CmoncolReg;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Client-side GUI renderer for queued watch notification toasts.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "cmoncol")
public class WatchNotificationOverlay {

    /**
     * One queued toast. startTime is set when the item is built, not when it first shows, so time
     * spent waiting in the queue counts against durationMs.
     */
    public static class NotificationItem {
        public final String title;
        public final String message;
        public final String iconType;
        public final long startTime;
        public final long durationMs;

        public NotificationItem(String title, String message, String iconType, long durationMs) {
            this.title = title;
            this.message = message;
            this.iconType = iconType;
            this.startTime = System.currentTimeMillis();
            this.durationMs = durationMs;
        }
    }

    /**
     * Filled by showNotification from any caller and drained by the render handler; both sides
     * lock on this object.
     */
    private static final Queue<NotificationItem> queue = new ArrayDeque<>();
    /**
     * Toast being shown now, or null when nothing is showing.
     */
    private static NotificationItem current = null;

    /**
     * Returns without sound or queuing when alerts are disabled. Sound needs both the playSound
     * argument and the sound setting, and mc.execute runs the playback on the client main thread.
     */
    public static void showNotification(String title, String message, String iconType, boolean playSound) {
        Minecraft mc = Minecraft.getInstance();
        WatchCustomization cfg = WatchCustomization.INSTANCE;

        // Respect alert toggle
        if (!cfg.alertsEnabled) return;

        if (playSound && cfg.soundEnabled) {
            mc.execute(() -> {
                if (mc.getSoundManager() != null) {
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(CmoncolReg.WATCH_NOTIFICATION_SOUND.get(), 1.0f, 1.0f));
                }
            });
        }

        synchronized (queue) {
            // Every toast gets the same fixed 6000 ms lifetime.
            queue.add(new NotificationItem(title, message, iconType, 6000L));
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // These early returns come before the queue is polled, so no item is promoted while the
        // GUI is hidden. Wall-clock time still passes, though, so a hidden toast can run out
        // unseen.
        if (player == null || mc.options.hideGui) return;
        if (mc.gui.getDebugOverlay().showDebugScreen()) return;

        long now = System.currentTimeMillis();
        
        synchronized (queue) {
            // The item is replaced once its lifetime has passed. poll returns null on an empty
            // queue, which clears current.
            if (current == null || (now - current.startTime) > current.durationMs) {
                current = queue.poll();
            }
        }

        if (current == null) return;

        long elapsed = now - current.startTime;
        // Remaining fraction, clamped to 0..1; for example, elapsed 1500 of 6000 gives 1 - 0.25 =
        // 0.75.
        float progress = Math.max(0, Math.min(1.0f, 1.0f - ((float) elapsed / current.durationMs)));

        // Slide animations (300ms entry, 400ms exit)
        float animProgress = 1.0f;
        // Slide in over the first 300 ms (150 ms gives 0.5) and out over the last 400 ms (elapsed
        // 5800 gives 200/400 = 0.5); past the duration the value is clamped to 0.
        if (elapsed < 300) {
            animProgress = (float) elapsed / 300.0f;
        } else if (elapsed > current.durationMs - 400) {
            animProgress = Math.max(0.0f, (float) (current.durationMs - elapsed) / 400.0f);
        }

        renderWatchToast(event.getGuiGraphics(), mc.font, player, current, progress, animProgress);
    }

    /**
     * Draws the full-size toast unless the compact size is selected, in which case the compact
     * renderer is used instead.
     */
    private static void renderWatchToast(GuiGraphics g, Font font, LocalPlayer player, NotificationItem item, float timerProgress, float animProgress) {
        WatchCustomization cfg = WatchCustomization.INSTANCE;

        if (cfg.alertSize == WatchCustomization.WatchSize.COMPACT) {
            renderCompactWatchToast(g, font, player, item, timerProgress, animProgress);
            return;
        }

        int width = 210;

        // Pre-calculate height based on text wrapping
        int screenWidth = g.guiWidth();
        int screenHeight = g.guiHeight();

        // The message wraps to width - 24 = 186 px, and at most three lines are kept; two lines,
        // for example, give a height of 36 + 20 = 56.
        List<FormattedCharSequence> wrappedLines = font.split(Component.literal(item.message), width - 24);
        int lineCount = Math.min(3, wrappedLines.size());
        int height = 36 + (lineCount * 10);

        // The position setting supplies the coordinates, and y also takes animProgress so the
        // toast slides.
        int x = cfg.position.getX(screenWidth, screenHeight, width, height);
        int y = cfg.position.getY(screenWidth, screenHeight, width, height, animProgress);

        // 1. Render Straps (colors based on config)
        int strapP = cfg.getEffectiveStrapPrimary();
        int strapS = cfg.getEffectiveStrapSecondary();

        // Top strap
        g.fill(x + width / 2 - 24, y - 4, x + width / 2 + 24, y, strapP);
        g.fill(x + width / 2 - 22, y - 3, x + width / 2 + 22, y, strapS);

        // Bottom strap
        g.fill(x + width / 2 - 24, y + height, x + width / 2 + 24, y + height + 4, strapP);
        g.fill(x + width / 2 - 22, y + height, x + width / 2 + 22, y + height + 3, strapS);

        // 2. Render shadow and Watch Case frame
        g.fill(x - 2, y - 2, x + width + 2, y + height + 2, 0x44000000);
        // The case is split into two halves at height / 2 only when the theme's top and bottom
        // colours differ.
        if (cfg.theme.caseTopColor != cfg.theme.caseBottomColor) {
            g.fill(x, y, x + width, y + height / 2, cfg.theme.caseTopColor);
            g.fill(x, y + height / 2, x + width, y + height, cfg.theme.caseBottomColor);
        } else {
            g.fill(x, y, x + width, y + height, cfg.theme.caseTopColor);
        }

        // Rounded corners for the watch case (cut corners)
        g.fill(x, y, x + 2, y + 2, 0x00000000);
        g.fill(x + width - 2, y, x + width, y + 2, 0x00000000);
        g.fill(x, y + height - 2, x + 2, y + height, 0x00000000);
        g.fill(x + width - 2, y + height - 2, x + width, y + height, 0x00000000);

        // 3. Render inner glass screen with vertical gradient
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, cfg.theme.borderColor);
        g.fillGradient(x + 2, y + 2, x + width - 2, y + height - 2, cfg.getEffectiveGlassTop(), cfg.getEffectiveGlassBottom());

        // Scanline reflection at top of screen
        g.fill(x + 2, y + 2, x + width - 2, y + 3, 0x33FFFFFF);

        // 4. Render dynamic information
        String badge = getBadgeForType(item.iconType);
        // The badge starts 2 px after the brand text, measured with the same font.
        g.drawString(font, cfg.brand.formatted, x + 8, y + 6, 0xFFFFFF);
        g.drawString(font, badge, x + font.width(cfg.brand.formatted) + 10, y + 6, 0xFFFFFF);

        // In-game clock from player day time
        long dayTime = (player.level().getDayTime() + 6000L) % 24000L;
        int hours = (int) (dayTime / 1000L);
        int minutes = (int) ((dayTime % 1000L) * 60L / 1000L);
        String timeStr = String.format("%02d:%02d", hours, minutes);
        g.drawString(font, "§7" + timeStr, x + width - 36, y + 6, 0x888888);

        // Alert title
        g.drawString(font, "§e§l" + item.title, x + 8, y + 18, 0xFFFFAA00);

        // Alert body message wrapping
        int textY = y + 29;
        for (int i = 0; i < lineCount; i++) {
            g.drawString(font, wrappedLines.get(i), x + 8, textY + (i * 10), 0xFFE0E0E0);
        }

        // 5. Render timer bar (bottom border of screen)
        int barY = y + height - 4;
        // The fill width scales with the time left: progress 0.5 gives 101 of 202 px. The dark
        // track is always drawn, and the coloured fill only when it is at least 1 px wide.
        int barW = (int) ((width - 8) * timerProgress);
        g.fill(x + 4, barY, x + width - 4, barY + 2, 0xFF151923);
        if (barW > 0) {
            int glowColor = getGlowColor(item.iconType, cfg.theme.defaultGlowColor);
            g.fill(x + 4, barY, x + 4 + barW, barY + 2, glowColor);
        }
    }

    /**
     * Matching ignores case, and CENTER/CLINIC and LAB/SCIENCE share badges. Unknown types get the
     * colony badge, and null gets a plain ALERT badge.
     */
    private static String getBadgeForType(String type) {
        if (type == null) return "§7• ALERT";
        switch (type.toUpperCase()) {
            case "RANGER":  return "§c🚨 RANGER DISPATCH";
            case "CENTER":
            case "CLINIC":  return "§d🏥 COBBLEMON CENTER";
            case "DAYCARE": return "§a🥚 DAYCARE NURSERY";
            case "LAB":
            case "SCIENCE": return "§b🔬 SCIENCE LAB";
            default:        return "§e🔔 COLONY ALERT";
        }
    }

    /**
     * Uses the same type mapping as the badges; both null and unknown types fall back to the
     * theme's default glow.
     */
    private static int getGlowColor(String type, int defaultGlow) {
        if (type == null) return defaultGlow;
        switch (type.toUpperCase()) {
            case "RANGER":  return 0xFFFF5555; // Pale Red
            case "CENTER":
            case "CLINIC":  return 0xFFFF77AA; // Pastel Pink
            case "DAYCARE": return 0xFF55FF55; // Lime Green
            case "LAB":
            case "SCIENCE": return 0xFF00E5FF; // Pastel Cyan
            default:        return defaultGlow;
        }
    }

    /**
     * Fixed 175 x 28 layout with a single-colour case (caseBottomColor is not used), a title row
     * and a single message line.
     */
    private static void renderCompactWatchToast(GuiGraphics g, Font font, LocalPlayer player, NotificationItem item, float timerProgress, float animProgress) {
        WatchCustomization cfg = WatchCustomization.INSTANCE;
        int width = 175;
        int height = 28;
        int screenWidth = g.guiWidth();
        int screenHeight = g.guiHeight();

        int x = cfg.position.getX(screenWidth, screenHeight, width, height);
        int y = cfg.position.getY(screenWidth, screenHeight, width, height, animProgress);

        // 1. Render Straps (Simplified for Compact)
        int strapP = cfg.getEffectiveStrapPrimary();
        int strapS = cfg.getEffectiveStrapSecondary();
        g.fill(x + width / 2 - 16, y - 2, x + width / 2 + 16, y, strapP);
        g.fill(x + width / 2 - 14, y - 2, x + width / 2 + 14, y, strapS);
        g.fill(x + width / 2 - 16, y + height, x + width / 2 + 16, y + height + 2, strapP);
        g.fill(x + width / 2 - 14, y + height, x + width / 2 + 14, y + height + 2, strapS);

        // 2. Render shadow and Watch Case frame
        g.fill(x - 2, y - 2, x + width + 2, y + height + 2, 0x44000000);
        g.fill(x, y, x + width, y + height, cfg.theme.caseTopColor);
        
        // Rounded corners
        g.fill(x, y, x + 2, y + 2, 0x00000000);
        g.fill(x + width - 2, y, x + width, y + 2, 0x00000000);
        g.fill(x, y + height - 2, x + 2, y + height, 0x00000000);
        g.fill(x + width - 2, y + height - 2, x + width, y + height, 0x00000000);

        // 3. Render inner glass screen
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, cfg.theme.borderColor);
        g.fillGradient(x + 2, y + 2, x + width - 2, y + height - 2, cfg.getEffectiveGlassTop(), cfg.getEffectiveGlassBottom());
        g.fill(x + 2, y + 2, x + width - 2, y + 3, 0x33FFFFFF);

        // 4. Render concise info
        String iconSymbol = switch (item.iconType != null ? item.iconType.toUpperCase() : "") {
            case "RANGER" -> "§c🚨";
            case "CENTER", "CLINIC" -> "§d🏥";
            case "DAYCARE" -> "§a🥚";
            case "LAB", "SCIENCE" -> "§b🔬";
            default -> "§e🔔";
        };

        // Row 1: Icon + Title
        g.drawString(font, iconSymbol, x + 5, y + 4, 0xFFFFFF);
        g.drawString(font, "§e§l" + item.title, x + 18, y + 4, 0xFFFFAA00);

        // Row 2: Concise message (truncated if necessary)
        String msg = item.message;
        // A message is cut when it exceeds width - 12 = 163 px, but trimmed to 155 px so the
        // appended "..." still fits.
        if (font.width(msg) > width - 12) {
            msg = font.plainSubstrByWidth(msg, width - 20) + "...";
        }
        g.drawString(font, "§7" + msg, x + 6, y + 14, 0xCCCCCC);

        // 5. Render timer bar
        int barY = y + height - 3;
        // Timer bar as in the full toast, but 3 px from the bottom to suit the shorter case.
        int barW = (int) ((width - 8) * timerProgress);
        g.fill(x + 4, barY, x + width - 4, barY + 2, 0xFF151923);
        if (barW > 0) {
            int glowColor = getGlowColor(item.iconType, cfg.theme.defaultGlowColor);
            g.fill(x + 4, barY, x + 4 + barW, barY + 2, glowColor);
        }
    }
}
