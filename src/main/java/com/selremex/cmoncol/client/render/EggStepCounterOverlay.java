/*
 * Draws a client-side HUD panel styled as a smartwatch, showing the egg item closest to hatching
 * that the player carries in the main inventory or off-hand. onRenderGui reads that egg's
 * custom-data tag (EggSteps, TotalSteps, SpeciesName), derives progress and a display name, asks
 * checkFlameBoost whether the party has a matching ability, and advances the shared pulse timer.
 * It then hands everything to one of two renderers, chosen by the watch customization's HUD mode.
 * Each renderer anchors its panel to a configured screen corner plus offsets, then layers fills,
 * gradients, text and the item icon.
 */
package com.selremex.cmoncol.client.render;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.selremex.cmoncol.client.watch.WatchCustomization;
import com.selremex.cmoncol.config.CCConfig;
import com.selremex.cmoncol.registration.CmoncolReg;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Registered on the client distribution only, so the static handler below never runs on a
 * dedicated server.
 */
@EventBusSubscriber(modid = "cmoncol", value = Dist.CLIENT)
public class EggStepCounterOverlay {

    /**
     * Heartbeat phase in radians, kept between frames. It only advances on frames that get past
     * every early return in onRenderGui, so the pulse follows how often the panel is actually
     * drawn.
     */
    private static float pulseTimer = 0f;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        WatchCustomization cfg = WatchCustomization.INSTANCE;

        // Two separate switches gate the panel: the global config flag and the watch's HUD mode.
        // HIDDEN suppresses it even when the counter is enabled.
        if (!CCConfig.INSTANCE.enableEggStepCounter.get() || cfg.eggHudMode == WatchCustomization.EggHudMode.HIDDEN) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // There is no player before a world is joined, and hideGui is the toggle that hides the
        // HUD (F1), which this panel follows.
        if (player == null || mc.options.hideGui) return;
        if (mc.gui.getDebugOverlay().showDebugScreen()) return;

        // Find the closest-to-hatching egg in the player's main inventory
        ItemStack closestEgg = ItemStack.EMPTY;
        // Starting at MAX_VALUE means the first egg found always wins. The strict comparison keeps
        // the earlier slot on ties, so an off-hand egg loses to an inventory egg with equal steps.
        int minStepsFound = Integer.MAX_VALUE;
        int totalEggsCount = 0;

        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && stack.is(CmoncolReg.POKEMON_EGG.get())) {
                totalEggsCount++;
                // A stack without custom data yields an empty tag here instead of null.
                CompoundTag t = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                // An egg with no EggSteps key counts as 0 steps, so it is picked ahead of any egg
                // that has a positive count.
                int s = t.contains("EggSteps") ? t.getInt("EggSteps") : 0;
                if (s < minStepsFound) {
                    minStepsFound = s;
                    closestEgg = stack;
                }
            }
        }

        // Also inspect the off-hand slot (not stored in player.getInventory().items)
        ItemStack offhand = player.getOffhandItem();
        // Same test and tie rule as the loop above. The off-hand egg only takes over when it has
        // strictly fewer steps.
        if (!offhand.isEmpty() && offhand.is(CmoncolReg.POKEMON_EGG.get())) {
            totalEggsCount++;
            CompoundTag t = offhand.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            int s = t.contains("EggSteps") ? t.getInt("EggSteps") : 0;
            if (s < minStepsFound) {
                minStepsFound = s;
                closestEgg = offhand;
            }
        }

        // Still EMPTY only when neither the inventory nor the off-hand held an egg.
        if (closestEgg.isEmpty()) return;

        CompoundTag tag = closestEgg.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A missing key reads as 0 with CompoundTag.getInt, matching the 0 used during the search.
        int remainingSteps = tag.getInt("EggSteps");
        // Without TotalSteps the total is taken as at least 1000. Remaining 600 gives total 1000,
        // walked 400 and progress 0.4, while remaining 2500 gives total 2500 and progress 0.
        int totalSteps = tag.contains("TotalSteps") ? tag.getInt("TotalSteps") : Math.max(remainingSteps, 1000);
        // Floored at 0 in case a stored total is smaller than the remaining count.
        int walkedSteps = Math.max(0, totalSteps - remainingSteps);

        // The guard avoids dividing by zero; a stored total of 0 or less shows as fully complete.
        float progress = totalSteps > 0 ? (float) walkedSteps / totalSteps : 1.0f;
        progress = Math.min(1.0f, Math.max(0.0f, progress));

        String rawSpecies = tag.contains("SpeciesName") ? tag.getString("SpeciesName") : "Mystery";
        // Upper-cases only the first character, so "eevee" becomes "Eevee". An empty stored name
        // falls back to "Mystery" as well.
        String species = rawSpecies.isEmpty() ? "Mystery" : rawSpecies.substring(0, 1).toUpperCase() + rawSpecies.substring(1);

        // Check whether any party Pokémon has a step-boosting ability
        boolean hasFlameBoost = checkFlameBoost(player);

        // Advance the pulse timer used by the heartbeat icon
        pulseTimer += 0.05f;
        // Wrapping at 2π keeps the float small so its precision does not decay over a long
        // session. Math.sin gives the same result either way.
        if (pulseTimer > (float) (Math.PI * 2.0)) pulseTimer -= (float) (Math.PI * 2.0);

        // Render on GUI Layer based on mode
        if (cfg.eggHudMode == WatchCustomization.EggHudMode.COMPACT) {
            // Only COMPACT selects the small panel; every other mode that is not HIDDEN gets the
            // full watch.
            renderCompactFitbitWatch(event.getGuiGraphics(), mc.font, player, closestEgg, species, remainingSteps, totalSteps, progress, totalEggsCount, hasFlameBoost);
        } else {
            renderFitbitWatch(event.getGuiGraphics(), mc.font, player, closestEgg, species, remainingSteps, totalSteps, progress, totalEggsCount, hasFlameBoost);
        }
    }

    /**
     * Scans the party from Cobblemon's client storage and returns true on the first member whose
     * lower-cased ability name contains one of the listed names, spelled with or without
     * underscores. A missing level or party, or any exception, yields false.
     */
    private static boolean checkFlameBoost(LocalPlayer player) {
        try {
            if (player.level() != null) {
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player.getUUID(), player.level().registryAccess());
                if (party != null) {
                    for (Pokemon p : party) {
                        if (p != null) {
                            String ability = p.getAbility().getName().toLowerCase();
                            if (ability.contains("flamebody") || ability.contains("magmaarmor") || ability.contains("steamengine") ||
                                ability.contains("flame_body") || ability.contains("magma_armor") || ability.contains("steam_engine")) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Full panel, 138 by 66 pixels plus strap lugs that stick out 5 pixels above and below.
     */
    private static void renderFitbitWatch(GuiGraphics g, Font font, LocalPlayer player, ItemStack eggStack, String species,
                                          int remainingSteps, int totalSteps, float progress, int totalEggs, boolean hasFlameBoost) {
        // --- Render Metrics ---
        int width = 138;
        int height = 66;

        int screenWidth = g.guiWidth();
        int screenHeight = g.guiHeight();

        // Anchor Position (Synced to CCConfig)
        CCConfig.OverlayPosition pos = CCConfig.INSTANCE.eggCounterPosition.get();
        int offsetX = CCConfig.INSTANCE.eggCounterOffsetX.get();
        int offsetY = CCConfig.INSTANCE.eggCounterOffsetY.get();
        int x, y;
        // Each corner keeps a 10 pixel margin before the config offsets are added. With TOP_RIGHT
        // on a 480-wide GUI, x = 480 - 138 - 10 = 332.
        switch (pos) {
            case TOP_LEFT:
                x = 10 + offsetX;
                y = 10 + offsetY;
                break;
            case BOTTOM_LEFT:
                x = 10 + offsetX;
                y = screenHeight - height - 10 + offsetY;
                break;
            case BOTTOM_RIGHT:
                x = screenWidth - width - 10 + offsetX;
                y = screenHeight - height - 10 + offsetY;
                break;
            case TOP_RIGHT:
            default:
                x = screenWidth - width - 10 + offsetX;
                y = 10 + offsetY;
                break;
        }

        // --- 1. Draw watch strap lugs ---
        // Top Strap Lugs
        g.fill(x + 46, y - 5, x + 92, y, 0xFF151821);
        g.fill(x + 48, y - 4, x + 90, y, 0xFF242936);
        g.fill(x + 66, y - 4, x + 72, y - 2, 0xFF00E5FF); // Hinge plate

        // Bottom Strap Lugs
        g.fill(x + 46, y + height, x + 92, y + height + 5, 0xFF151821);
        g.fill(x + 48, y + height, x + 90, y + height + 4, 0xFF242936);
        g.fill(x + 66, y + height + 2, x + 72, y + height + 4, 0xFF00E5FF); // Hinge plate

        // --- 2. Main Casing ---
        g.fill(x - 2, y - 2, x + width + 2, y + height + 2, 0x44000000);   // Outer soft shadow/backdrop
        g.fill(x, y, x + width, y + height, 0xFF171B24);                  // Solid charcoal case body
        g.fill(x, y, x + 2, y + 2, 0x00000000);                           // Rounded Corner (TL)
        g.fill(x + width - 2, y, x + width, y + 2, 0x00000000);           // Rounded Corner (TR)
        g.fill(x, y + height - 2, x + 2, y + height, 0x00000000);         // Rounded Corner (BL)
        g.fill(x + width - 2, y + height - 2, x + width, y + height, 0x00000000); // Rounded Corner (BR)

        // --- 3. Screen Display ---
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF2A3140); // Bezel background
        
        // Display glass gradient
        g.fillGradient(x + 3, y + 3, x + width - 3, y + height - 3, 0xEE090C12, 0xEE111622);
        
        // Horizontal reflection sheen strip across the glass
        g.fill(x + 3, y + 3, x + width - 3, y + 4, 0x33FFFFFF);

        // --- Physical Crown / Side Button ---
        g.fill(x + width, y + 24, x + width + 3, y + 42, 0xFF373E4F);
        g.fill(x + width + 1, y + 27, x + width + 2, y + 39, 0xFF00E5FF); // Glowing Button accent

        // --- 4. HUD Header Label ---
        g.drawString(font, "§b§lFIT§fPOKE", x + 6, y + 6, 0xFFFFFF);

        // Render Minecraft Time of Day to the right of branding
        long dayTime = (player.level().getDayTime() + 6000) % 24000;
        int hours = (int) (dayTime / 1000);
        // The leftover ticks within the hour scale to minutes: 500 ticks gives 500 * 60 / 1000 =
        // 30.
        int minutes = (int) ((dayTime % 1000) * 60 / 1000);
        String timeStr = String.format("%02d:%02d", hours, minutes);
        g.drawString(font, "§7" + timeStr, x + 62, y + 6, 0xAAAAAA);

        // Flame-boost indicator or animated heartbeat
        if (hasFlameBoost) {
            g.drawString(font, "§6🔥2x", x + 96, y + 6, 0xFFAA00);
            g.drawString(font, "§a■", x + 125, y + 6, 0x55FF55);
        } else {
            // Animated heartbeat icon
            float heartScale = (float) Math.sin(pulseTimer * 2.0f);
            String heartColor = heartScale > 0.30f ? "§c♥" : "§4♥";
            g.drawString(font, heartColor, x + 98, y + 6, 0xFF5555);
            g.drawString(font, "§a[■■]", x + 110, y + 6, 0x55FF55); // Step signal indicators
        }

        // --- 5. Egg Tile ---
        int eggTileX = x + 7;
        int eggTileY = y + 17;
        g.fill(eggTileX, eggTileY, eggTileX + 22, eggTileY + 22, 0xFF19202E);
        g.fill(eggTileX + 1, eggTileY + 1, eggTileX + 21, eggTileY + 21, 0xFF0D121B);

        // Progress indicator across the top edge of the egg tile
        int auraColor = 0xFF00E5FF; // Cyan
        // The near-hatch test comes first, so an egg with 40 of 1000 steps left shows green, not
        // orange, even though its progress is 0.96.
        if (remainingSteps <= 50) {
            // Green - ready to hatch
            auraColor = 0xFF55FF55;
        } else if (progress >= 0.75f) {
            // Orange - 75% progress reached
            auraColor = 0xFFFFAA00;
        }
        g.fill(eggTileX + 1, eggTileY + 1, eggTileX + 21, eggTileY + 2, auraColor);

        // A 16 pixel item icon, inset 3 pixels inside the 22 pixel tile.
        g.renderItem(eggStack, eggTileX + 3, eggTileY + 3);

        // --- 6. Remaining Steps ---
        int metricX = x + 34;
        // Groups thousands using the default locale, so 12345 usually prints as "12,345".
        String stepFormatted = String.format("%,d", remainingSteps);
        g.drawString(font, "§f§l" + stepFormatted, metricX, y + 17, 0xFFFFFF);
        // The label is placed 4 pixels past the measured width of the number, so it moves right as
        // the count gains digits.
        int numWidth = font.width(stepFormatted);
        g.drawString(font, "§bsteps left", metricX + numWidth + 4, y + 18, 0x80D8FF);

        // --- 7. Progress Bar ---
        int barX = metricX;
        int barY = y + 29;
        int barWidth = 96;
        int barHeight = 5;

        // Background track
        g.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF151923);
        g.fill(barX + 1, barY + 1, barX + barWidth - 1, barY + barHeight - 1, 0xFF1D2433);

        // Progress fill
        int fillW = (int) ((barWidth - 2) * progress);
        // Nothing is drawn at zero progress.
        if (fillW > 0) {
            g.fillGradient(barX + 1, barY + 1, barX + 1 + fillW, barY + barHeight - 1, 0xFF00E5FF, 0xFF00E676);
        }

        // Species label and completion percentage
        int footerY = y + 38;
        // Counts the other eggs carried, so three eggs show "(+2 🥚)".
        String extraEggBadge = totalEggs > 1 ? " §8(+" + (totalEggs - 1) + " 🥚)" : "";
        g.drawString(font, "§e" + species + " Egg" + extraEggBadge, metricX, footerY, 0xFFFF55);

        // Truncated, not rounded: 0.999 shows 99%, and 100% appears only when progress is exactly
        // 1.
        int pct = (int) (progress * 100.0f);
        String pctStr = "§7" + pct + "%";
        int pctWidth = font.width(pctStr);
        // Right-aligned to 7 pixels inside the panel's right edge.
        g.drawString(font, pctStr, x + width - pctWidth - 7, footerY, 0xAAAAAA);

        // --- Subtitle Status Bar ---
        int statusY = y + 51;
        String statusMsg = "§7✦ Resting quietly... ✦"; // Default

        // Checked from most to least advanced, so each message covers its own band and the default
        // covers progress below 0.5.
        if (remainingSteps <= 50) {
            statusMsg = "§a§l✦ Ready to hatch! ✦";
        } else if (progress >= 0.75f) {
            statusMsg = "§e✦ It's making sounds! ✦";
        } else if (progress >= 0.50f) {
            statusMsg = "§b✦ Egg is moving! ✦";
        }
        g.drawString(font, statusMsg, x + 8, statusY, 0xFFFFFF);
    }

    /**
     * Small 26 pixel tall variant using the same corner and offset rules. It has no clock,
     * heartbeat, species line or status message, and the flame indicator takes the place of the
     * percentage.
     */
    private static void renderCompactFitbitWatch(GuiGraphics g, Font font, LocalPlayer player, ItemStack eggStack, String species,
                                                 int remainingSteps, int totalSteps, float progress, int totalEggs, boolean hasFlameBoost) {
        int width = 120;
        int height = 26;

        int screenWidth = g.guiWidth();
        int screenHeight = g.guiHeight();

        // Anchor Position (Synced to CCConfig)
        CCConfig.OverlayPosition pos = CCConfig.INSTANCE.eggCounterPosition.get();
        int offsetX = CCConfig.INSTANCE.eggCounterOffsetX.get();
        int offsetY = CCConfig.INSTANCE.eggCounterOffsetY.get();
        int x, y;
        switch (pos) {
            case TOP_LEFT:
                x = 10 + offsetX;
                y = 10 + offsetY;
                break;
            case BOTTOM_LEFT:
                x = 10 + offsetX;
                y = screenHeight - height - 10 + offsetY;
                break;
            case BOTTOM_RIGHT:
                x = screenWidth - width - 10 + offsetX;
                y = screenHeight - height - 10 + offsetY;
                break;
            case TOP_RIGHT:
            default:
                x = screenWidth - width - 10 + offsetX;
                y = 10 + offsetY;
                break;
        }

        // Top/Bottom wrist strap hooks (compact watch clasp)
        g.fill(x + width / 2 - 14, y - 2, x + width / 2 + 14, y, 0xFF151821);
        g.fill(x + width / 2 - 12, y - 1, x + width / 2 + 12, y, 0xFF242936);
        g.fill(x + width / 2 - 14, y + height, x + width / 2 + 14, y + height + 2, 0xFF151821);
        g.fill(x + width / 2 - 12, y + height, x + width / 2 + 12, y + height + 1, 0xFF242936);

        // Case Base Body
        g.fill(x - 2, y - 2, x + width + 2, y + height + 2, 0x44000000);
        g.fill(x, y, x + width, y + height, 0xFF171B24);
        g.fill(x, y, x + 2, y + 2, 0x00000000);
        g.fill(x + width - 2, y, x + width, y + 2, 0x00000000);
        g.fill(x, y + height - 2, x + 2, y + height, 0x00000000);
        g.fill(x + width - 2, y + height - 2, x + width, y + height, 0x00000000);

        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF2A3140);
        g.fillGradient(x + 2, y + 2, x + width - 2, y + height - 2, 0xEE090C12, 0xEE111622);
        g.fill(x + 2, y + 2, x + width - 2, y + 3, 0x33FFFFFF);

        // Egg Tile Icon
        int eggTileX = x + 3;
        int eggTileY = y + 3;
        g.fill(eggTileX, eggTileY, eggTileX + 20, eggTileY + 20, 0xFF19202E);
        g.fill(eggTileX + 1, eggTileY + 1, eggTileX + 19, eggTileY + 19, 0xFF0D121B);

        int auraColor = 0xFF00E5FF; // Cyan
        if (remainingSteps <= 50) {
            auraColor = 0xFF55FF55;
        } else if (progress >= 0.75f) {
            auraColor = 0xFFFFAA00;
        }
        g.fill(eggTileX + 1, eggTileY + 1, eggTileX + 19, eggTileY + 2, auraColor);

        g.renderItem(eggStack, eggTileX + 2, eggTileY + 2);

        // Remaining steps
        int textX = x + 26;
        String stepFormatted = String.format("%,d", remainingSteps);
        g.drawString(font, "§f§l" + stepFormatted, textX, y + 4, 0xFFFFFF);
        int numW = font.width(stepFormatted);
        // Same measure-then-offset placement as the full watch, using a shorter label.
        g.drawString(font, "§bsp", textX + numW + 3, y + 4, 0x80D8FF);

        // Show steps multiplier or percent
        if (hasFlameBoost) {
            g.drawString(font, "§6🔥", x + width - 15, y + 4, 0xFFAA00);
        } else {
            int pct = (int) (progress * 100.0f);
            // Right-aligned 4 pixels from the edge, with the width measured on the text without
            // its colour prefix.
            g.drawString(font, "§7" + pct + "%", x + width - font.width(pct + "%") - 4, y + 4, 0x888888);
        }

        // Progress bar
        int barX = textX;
        int barY = y + 16;
        // The bar starts at x + 26 and is 90 pixels long, ending 4 pixels before the panel's right
        // edge.
        int barW = width - 30;
        int barH = 4;

        g.fill(barX, barY, barX + barW, barY + barH, 0xFF151923);
        g.fill(barX + 1, barY + 1, barX + barW - 1, barY + barH - 1, 0xFF1D2433);

        // The inner track is 88 pixels, so progress 0.25 fills 22.
        int fillW = (int) ((barW - 2) * progress);
        if (fillW > 0) {
            g.fillGradient(barX + 1, barY + 1, barX + 1 + fillW, barY + barH - 1, 0xFF00E5FF, 0xFF00E676);
        }
    }
}
