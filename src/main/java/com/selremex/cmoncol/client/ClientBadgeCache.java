package com.selremex.cmoncol.client;

/**
 * Badge flags read by GymWindow; all false until something sets them.
 */
public class ClientBadgeCache {
    // Kanto
    public static boolean hasBoulderBadge, hasCascadeBadge, hasThunderBadge, hasRainbowBadge, hasSoulBadge, hasMarshBadge, hasVolcanoBadge;
    // Johto
    public static boolean hasZephyrBadge, hasHiveBadge, hasPlainBadge, hasFogBadge, hasStormBadge, hasMineralBadge, hasGlacierBadge;
    // Hoenn
    public static boolean hasStoneBadge, hasKnuckleBadge, hasDynamoBadge, hasHeatBadge, hasBalanceBadge, hasFeatherBadge, hasMindBadge;
    // Sinnoh
    public static boolean hasCoalBadge, hasForestBadge, hasCobbleBadge, hasFenBadge, hasRelicBadge, hasMineBadge, hasIcicleBadge;
    // Unova
    public static boolean hasTrioBadge, hasBasicBadge, hasInsectBadge, hasBoltBadge, hasQuakeBadge, hasJetBadge, hasFreezeBadge, hasLegendBadge, hasToxicBadge;
    // Kalos
    public static boolean hasBugBadge, hasCliffBadge, hasRumbleBadge, hasPlantBadge, hasVoltageBadge, hasFairyBadge, hasPsychicBadge;
    // Galar
    public static boolean hasGalarGrassBadge, hasGalarWaterBadge, hasGalarFireBadge, hasGalarFightingBadge, hasGalarGhostBadge,
            hasGalarFairyBadge, hasGalarRockBadge, hasGalarIceBadge, hasGalarDarkBadge;
    // Paldea
    public static boolean hasPaldeaBugBadge, hasPaldeaGrassBadge, hasPaldeaElectricBadge, hasPaldeaWaterBadge, hasPaldeaNormalBadge,
            hasPaldeaGhostBadge, hasPaldeaPsychicBadge;
}
