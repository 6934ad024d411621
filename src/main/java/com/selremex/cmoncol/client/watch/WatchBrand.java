/*
 * Lists the watch brand labels; each constant pairs an id with a display string carrying Minecraft
 * § formatting codes, which the customizer shows on its brand button and preview header.
 */
package com.selremex.cmoncol.client.watch;

/**
 * Customizable watch software brand logos displayed on the smartwatch bezel HUD.
 */
public enum WatchBrand {
    COBBLEBIT("COBBLEBIT", "§b§lCobble§fBit"),
    COBBLEWATCH("COBBLEWATCH", "§b§lCobble§fWatch"),
    CYBERDEX("CYBERDEX", "§a§lCYBER§fDEX"),
    SILPH_OS("SILPH-OS", "§9§lSILPH§f-OS"),
    ROTOM_OS("ROTOM-OS", "§6§lROTOM§f-OS");

    public final String id;
    public final String formatted;

    WatchBrand(String id, String formatted) {
        this.id = id;
        this.formatted = formatted;
    }

    /**
     * Cycles forward in declaration order, wrapping from ROTOM_OS back to COBBLEBIT.
     */
    public WatchBrand next() {
        WatchBrand[] vals = values();
        return vals[(this.ordinal() + 1) % vals.length];
    }
}
