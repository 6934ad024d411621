/*
 * Edits the shared watch settings through six cycle buttons in two columns, a bottom row of
 * actions and a drawn preview of the watch. Each click advances one setting, saves the file at
 * once and refreshes every button label, so changes persist even if the screen closes without the
 * save button. render draws the widgets, then the headers and the preview. The preview reads
 * colors through the settings' effective-color methods each frame, so edits show immediately.
 */
package com.selremex.cmoncol.client.watch;

import com.selremex.cmoncol.client.render.WatchNotificationOverlay;
import com.selremex.cmoncol.registration.CmoncolReg;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;

/**
 * Smartwatch customization settings screen.
 * Features live rendering preview of the notification watch layout details.
 */
public class WatchCustomizerScreen extends Screen {

    private final WatchCustomization cfg = WatchCustomization.INSTANCE;

    private Button themeBtn;
    private Button strapBtn;
    private Button posBtn;
    private Button brandBtn;
    private Button tintBtn;
    private Button soundBtn;

    public WatchCustomizerScreen() {
        super(Component.literal("Smartwatch Customizer"));
    }

    @Override
    protected void init() {
        super.init();
        // Columns are 150 wide at centerX-155 and centerX+5, leaving a 10px gap and spanning
        // centerX±155; rows sit at y 125, 149 and 173.
        int centerX = this.width / 2;
        
        // Align side-by-side columns
        int col1X = centerX - 155;
        int col2X = centerX + 5;
        int startY = 125;
        int btnW = 150;
        int btnH = 20;
        int spacingY = 24;

        // === LEFT COLUMN: HARDWARE & POSITIONING ===
        
        // Theme Preset
        themeBtn = Button.builder(getThemeLabel(), b -> {
            // Each cycle button advances its setting, saves, and rebuilds all labels, since a
            // button's message stays fixed until setMessage is called.
            cfg.theme = cfg.theme.next();
            cfg.save();
            updateLabels();
        }).bounds(col1X, startY, btnW, btnH).build();
        this.addRenderableWidget(themeBtn);

        // Strap Style / Color
        strapBtn = Button.builder(getStrapLabel(), b -> {
            cfg.strap = cfg.strap.next();
            cfg.save();
            updateLabels();
        }).bounds(col1X, startY + spacingY, btnW, btnH).build();
        this.addRenderableWidget(strapBtn);

        // HUD Screen Anchor Location
        posBtn = Button.builder(getPosLabel(), b -> {
            cfg.position = cfg.position.next();
            cfg.save();
            updateLabels();
        }).bounds(col1X, startY + spacingY * 2, btnW, btnH).build();
        this.addRenderableWidget(posBtn);


        // === RIGHT COLUMN: CUSTOMIZATION & ACOUSTICS ===

        // Watch OS Brand Overlay
        brandBtn = Button.builder(getBrandLabel(), b -> {
            cfg.brand = cfg.brand.next();
            cfg.save();
            updateLabels();
        }).bounds(col2X, startY, btnW, btnH).build();
        this.addRenderableWidget(brandBtn);

        // Glass Reflection Gradients
        tintBtn = Button.builder(getTintLabel(), b -> {
            cfg.tint = cfg.tint.next();
            cfg.save();
            updateLabels();
        }).bounds(col2X, startY + spacingY, btnW, btnH).build();
        this.addRenderableWidget(tintBtn);

        // Audio Alert chime
        soundBtn = Button.builder(getSoundLabel(), b -> {
            cfg.soundEnabled = !cfg.soundEnabled;
            cfg.save();
            updateLabels();
        }).bounds(col2X, startY + spacingY * 2, btnW, btnH).build();
        this.addRenderableWidget(soundBtn);


        // === BOTTOM ROW: ACTIONS ===
        int bottomY = startY + spacingY * 3 + 6;
        // bottomY is 125 + 72 + 6 = 203, 10px below the last row. Three 98-wide buttons at
        // centerX-155, -49 and +57 leave 8px gaps and end at centerX+155, matching the columns.
        int actW = 98;
        
        // Test alert
        this.addRenderableWidget(Button.builder(Component.literal("Test Alert"), b -> {
            // The chime plays only when enabled and when the client and sound manager exist; the
            // sample notification is shown either way.
            if (cfg.soundEnabled && minecraft != null && minecraft.getSoundManager() != null) {
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                    CmoncolReg.WATCH_NOTIFICATION_SOUND.get(), 1.0f, 1.0f));
            }
            WatchNotificationOverlay.showNotification(
                "CUSTOMIZED WATCH",
                "Your watch design looks magnificent!",
                "RANGER",
                false
            );
        }).bounds(centerX - 155, bottomY, actW, btnH).build());

        // Reset defaults
        this.addRenderableWidget(Button.builder(Component.literal("↺ Reset"), b -> {
            // resetDefaults already saves, so only the labels need refreshing.
            cfg.resetDefaults();
            updateLabels();
        }).bounds(centerX - 49, bottomY, actW, btnH).build());

        // Done / Save
        this.addRenderableWidget(Button.builder(Component.literal("✔ Save & Close"), b -> {
            // Every change was already saved; this writes the current state once more before
            // closing.
            cfg.save();
            this.onClose();
        }).bounds(centerX + 57, bottomY, actW, btnH).build());
    }

    private void updateLabels() {
        // Null checks cover any call made before init has assigned the buttons.
        if (themeBtn != null) themeBtn.setMessage(getThemeLabel());
        if (strapBtn != null) strapBtn.setMessage(getStrapLabel());
        if (posBtn != null) posBtn.setMessage(getPosLabel());
        if (brandBtn != null) brandBtn.setMessage(getBrandLabel());
        if (tintBtn != null) tintBtn.setMessage(getTintLabel());
        if (soundBtn != null) soundBtn.setMessage(getSoundLabel());
    }

    /**
     * Label builders read the live settings, so calling them after a change yields the new text;
     * the § codes color the value part.
     */
    private Component getThemeLabel() {
        return Component.literal("Theme: §e" + cfg.theme.displayName);
    }

    private Component getStrapLabel() {
        return Component.literal("Strap: §b" + cfg.strap.displayName);
    }

    private Component getPosLabel() {
        return Component.literal("Position: §a" + cfg.position.displayName);
    }

    private Component getBrandLabel() {
        // The brand string carries its own § codes, so no color prefix is added.
        return Component.literal("Brand: " + cfg.brand.formatted);
    }

    private Component getTintLabel() {
        return Component.literal("Tint: §d" + cfg.tint.displayName);
    }

    private Component getSoundLabel() {
        return Component.literal("Chime: " + (cfg.soundEnabled ? "§aEnabled" : "§cMuted"));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Widgets draw first, so the headers and preview painted afterwards sit on top of them.
        super.render(g, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;

        // Headers
        g.drawCenteredString(font, "§6§lCobble§f§lBit WATCH CUSTOMIZER", centerX, 12, 0xFFFFFF);
        g.drawCenteredString(font, "§7Personalize your colony smartwatch casing, straps, and HUD layout", centerX, 23, 0xAAAAAA);

        // Draw the live notification HUD preview panel at centered top
        renderLiveWatchPreview(g, font, centerX, 36);
    }

    /**
     * Draws a preview of the notification watch using the current customization settings.
     */
    private void renderLiveWatchPreview(GuiGraphics g, Font font, int centerX, int y) {
        // A 210 by 56 body centered on centerX starts at centerX-105. Drawn at y 36 it spans 36 to
        // 92, with its shadow reaching 102, above the first button row at 125.
        int width = 210;
        int height = 56;
        int x = centerX - width / 2;

        // --- 1. SHADOW / DROP SHADOW ---
        g.fill(x - 14, y - 6, x + width + 14, y + height + 10, 0x55000000);
        // Later fills paint over earlier ones, so this order sets the layering: shadow, strap
        // lugs, rim, case, border, glass, then text.
        g.fill(x - 13, y - 5, x + width + 13, y + height + 9, 0x8810141D);

        // --- 2. COLORED STRAPS ---
        int strapP = cfg.getEffectiveStrapPrimary();
        int strapS = cfg.getEffectiveStrapSecondary();

        // Top strap lug
        g.fill(x + width / 2 - 24, y - 4, x + width / 2 + 24, y, strapP);
        // Lugs are 48px wide and centered above and below the body; the 44px secondary fill is 1px
        // shorter, leaving a primary-colored edge around it.
        g.fill(x + width / 2 - 22, y - 3, x + width / 2 + 22, y, strapS);

        // Bottom strap lug
        g.fill(x + width / 2 - 24, y + height, x + width / 2 + 24, y + height + 4, strapP);
        g.fill(x + width / 2 - 22, y + height, x + width / 2 + 22, y + height + 3, strapS);

        // --- 3. BEZEL METAL RIM ---
        g.fill(x - 2, y - 2, x + width + 2, y + height + 2, 0x44000000);

        // --- 4. MAIN CASING BODY ---
        if (cfg.theme.caseTopColor != cfg.theme.caseBottomColor) {
            // Differing colors split the body at height/2, 28px each; ONYX has equal colors and
            // takes the single fill.
            g.fill(x, y, x + width, y + height / 2, cfg.theme.caseTopColor);
            g.fill(x, y + height / 2, x + width, y + height, cfg.theme.caseBottomColor);
        } else {
            g.fill(x, y, x + width, y + height, cfg.theme.caseTopColor);
        }

        // Rounded bezel corner pixel masks
        g.fill(x, y, x + 2, y + 2, 0);
        g.fill(x + width - 2, y, x + width, y + 2, 0);
        g.fill(x, y + height - 2, x + 2, y + height, 0);
        g.fill(x + width - 2, y + height - 2, x + width, y + height, 0);

        // Inner border
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, cfg.theme.borderColor);

        // --- 5. GLASS SURFACE & SHINE ---
        g.fillGradient(x + 2, y + 2, x + width - 2, y + height - 2,
                cfg.getEffectiveGlassTop(), cfg.getEffectiveGlassBottom());
        // The border fill and the glass gradient each cover all but a further 1px, so the case
        // colors and the border show only as 1px rings. This line adds a translucent white edge
        // along the glass top.
        g.fill(x + 2, y + 2, x + width - 2, y + 3, 0x33FFFFFF);

        // --- 6. HUD TEXT DATA FIELDS ---
        // Top header
        g.drawString(font, cfg.brand.formatted, x + 8, y + 6, 0xFFFFFF);
        // The header and body text are fixed samples; only the brand string and the colors follow
        // the settings.
        g.drawString(font, "§cRANGER DISPATCH", x + 62, y + 6, 0xFFFFFF);
        g.drawString(font, "§712:00", x + width - 36, y + 6, 0x888888);

        // Title/Action highlights
        g.drawString(font, "§e§lRANGER EN ROUTE", x + 8, y + 18, 0xFFFFAA00);
        
        // Subtitle description
        g.drawString(font, "Rescue dispatched for wild Pikachu!", x + 8, y + 29, 0xFFE0E0E0);

        // Countdown progress bar
        int barY = y + height - 4;
        // The track spans x+4 to x+width-4, which is 202px, and the fill stops at x+width-40, so
        // the bar always shows 166 of 202px in the theme's glow color.
        g.fill(x + 4, barY, x + width - 4, barY + 2, 0xFF151923);
        g.fill(x + 4, barY, x + width - 40, barY + 2, cfg.theme.defaultGlowColor);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer game running while this screen is open.
        return false;
    }
}
