/*
 * Lists glass tint choices, each giving ARGB top and bottom gradient colors; MATCH_THEME's zeros
 * are never drawn because WatchCustomization substitutes the theme's glass colors for it.
 */
package com.selremex.cmoncol.client.watch;

/**
 * Glass tint overlays mapping to custom top/bottom gradients.
 */
public enum WatchGlassTint {
    MATCH_THEME("Auto (Match Theme)", 0x00000000, 0x00000000),
    OLED_DARK("OLED Black", 0xF0090C12, 0xF0111622),
    HOLO_CYAN("Hologram Cyan", 0xF0041822, 0xF0082436),
    MATRIX_EMERALD("Matrix Emerald", 0xF0051C0A, 0xF00B2912),
    SOLAR_AMBER("Solar Amber", 0xF01E1404, 0xF02B1D06);

    public final String displayName;
    public final int gradTop;
    public final int gradBottom;

    WatchGlassTint(String displayName, int gradTop, int gradBottom) {
        this.displayName = displayName;
        this.gradTop = gradTop;
        this.gradBottom = gradBottom;
    }

    /**
     * Cycles in declaration order, wrapping from SOLAR_AMBER to MATCH_THEME.
     */
    public WatchGlassTint next() {
        WatchGlassTint[] vals = values();
        return vals[(this.ordinal() + 1) % vals.length];
    }
}
