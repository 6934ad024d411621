/*
 * Defines the watch case themes, each bundling ARGB colors for the case halves, border, glass
 * gradient, progress-bar glow and a default strap pair. The customizer preview reads the case,
 * border and glow colors directly. The glass and strap values act as fallbacks when the tint or
 * strap is MATCH_THEME. Cycling with next visits all nine themes in declaration order.
 */
package com.selremex.cmoncol.client.watch;

/**
 * Supported watch case styles and color themes.
 */
public enum WatchTheme {
    /**
     * ONYX uses one case color for both halves, so the preview takes the single-fill path. Its
     * glass and strap defaults equal the OLED_DARK tint and BLACK_SILICONE strap, so choosing
     * those looks the same as auto.
     */
    ONYX("Onyx Stealth", 0xFF171B24, 0xFF171B24, 0xFF2A3140, 0xFF00E5FF, 0xF0090C12, 0xF0111622, 0xFF00E5FF, 0xFF151821, 0xFF242936),
    POKEBALL("Poké Ball Classic", 0xFFD32F2F, 0xFFECEFF1, 0xFF212121, 0xFFFFFFFF, 0xF014161C, 0xF01A1D24, 0xFFFF2D55, 0xFFB71C1C, 0xFF212121),
    GREAT_BALL("Great Ball Elite", 0xFF1565C0, 0xFFCFD8DC, 0xFF0D47A1, 0xFFE53935, 0xF00A101D, 0xF0101C33, 0xFF29B6F6, 0xFF0D47A1, 0xFFE53935),
    ULTRA_BALL("Ultra Ball Luxury", 0xFF212121, 0xFFFDD835, 0xFFFFB300, 0xFFFFD54F, 0xF018150A, 0xF0262110, 0xFFFFCA28, 0xFF1A1A1A, 0xFFFFB300),
    MASTER_BALL("Master Ball Royale", 0xFF6A1B9A, 0xFFE1BEE7, 0xFF4A148C, 0xFFE91E63, 0xF0150A21, 0xF0240E36, 0xFFBA68C8, 0xFF4A148C, 0xFFE91E63),
    SAFARI_RANGER("Safari Ranger", 0xFF2E5A27, 0xFF1E3F1A, 0xFFB8860B, 0xFFFF9800, 0xF00E1C10, 0xF0162B19, 0xFF81C784, 0xFF1B3B18, 0xFFB8860B),
    SILPH_PLATINUM("Silph Co. Platinum", 0xFFCFD8DC, 0xFFB0BEC5, 0xFF90A4AE, 0xFF0288D1, 0xF010151C, 0xF018202A, 0xFF00E5FF, 0xFF546E7A, 0xFFECEFF1),
    ROTOM_TECH("Rotom Tech", 0xFFFF5722, 0xFFE64A19, 0xFFFFEB3B, 0xFFFFEB3B, 0xF0210E04, 0xF0361706, 0xFFFF9800, 0xFFE64A19, 0xFFFFEB3B),
    ROSE_GOLD("Rose Gold / Joy", 0xFFF48FB1, 0xFFF8BBD0, 0xFFEC407A, 0xFFFFFFFF, 0xF0210E18, 0xF0331424, 0xFFFF80AB, 0xFFD81B60, 0xFFF8BBD0);

    /**
     * Constructor arguments map to these fields in declaration order, so a new constant must pass
     * ten values in this sequence.
     */
    public final String displayName;
    public final int caseTopColor;
    public final int caseBottomColor;
    public final int borderColor;
    public final int accentColor;
    public final int glassGradientTop;
    public final int glassGradientBottom;
    public final int defaultGlowColor;
    public final int defaultStrapPrimary;
    public final int defaultStrapSecondary;

    WatchTheme(String displayName, int caseTopColor, int caseBottomColor, int borderColor, int accentColor,
               int glassGradientTop, int glassGradientBottom, int defaultGlowColor,
               int defaultStrapPrimary, int defaultStrapSecondary) {
        this.displayName = displayName;
        this.caseTopColor = caseTopColor;
        this.caseBottomColor = caseBottomColor;
        this.borderColor = borderColor;
        this.accentColor = accentColor;
        this.glassGradientTop = glassGradientTop;
        this.glassGradientBottom = glassGradientBottom;
        this.defaultGlowColor = defaultGlowColor;
        this.defaultStrapPrimary = defaultStrapPrimary;
        this.defaultStrapSecondary = defaultStrapSecondary;
    }

    public WatchTheme next() {
        WatchTheme[] vals = values();
        // ROSE_GOLD has ordinal 8, so (8 + 1) % 9 returns ONYX.
        return vals[(this.ordinal() + 1) % vals.length];
    }
}
