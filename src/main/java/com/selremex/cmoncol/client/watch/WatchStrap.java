/*
 * Lists strap choices with a primary and a secondary ARGB color for the outer and inner lug fills.
 * For MATCH_THEME, WatchCustomization returns the theme's default strap colors instead of these
 * zeros.
 */
package com.selremex.cmoncol.client.watch;

/**
 * Supported leather/silicone bands and premium metal links mapping colors.
 */
public enum WatchStrap {
    MATCH_THEME("Auto (Match Theme)", 0x00000000, 0x00000000),
    BLACK_SILICONE("Black Silicone", 0xFF151821, 0xFF242936),
    CRIMSON_SPORT("Crimson Sport", 0xFF9B1C1C, 0xFFD32F2F),
    COBALT_SPORT("Cobalt Sport", 0xFF1E3A8A, 0xFF3B82F6),
    PURE_WHITE("Pure White", 0xFFE2E8F0, 0xFFCBD5E1),
    LEATHER_BROWN("Distressed Leather", 0xFF5D4037, 0xFF795548),
    CHAMPION_GOLD("Champion Gold Link", 0xFFC5A028, 0xFFFFD54F),
    TITANIUM_MESH("Titanium Mesh", 0xFF475569, 0xFF64748B),
    /**
     * NEON_ORANGE is last, so next wraps to MATCH_THEME, and cycling through the button always
     * passes the automatic option.
     */
    NEON_ORANGE("Neon Orange", 0xFFEA580C, 0xFFFB923C);

    public final String displayName;
    public final int primaryColor;
    public final int secondaryColor;

    WatchStrap(String displayName, int primaryColor, int secondaryColor) {
        this.displayName = displayName;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public WatchStrap next() {
        WatchStrap[] vals = values();
        return vals[(this.ordinal() + 1) % vals.length];
    }
}
