/*
 * Builds the client config spec once, in a static block. The private constructor defines every
 * value on one builder, and SPEC is built from that same builder afterwards, so INSTANCE's fields
 * and SPEC describe the same entries. Other code reads settings through INSTANCE's value holders.
 */
package com.selremex.cmoncol.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client config (registered as CLIENT in CobblemonColonies).
 */
public class CCConfig {
    public enum OverlayPosition { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    public static final CCConfig INSTANCE;
    public static final ModConfigSpec SPEC;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        INSTANCE = new CCConfig(builder);
        SPEC = builder.build();
    }

    public final ModConfigSpec.BooleanValue enableEggStepCounter;
    public final ModConfigSpec.EnumValue<OverlayPosition> eggCounterPosition;
    public final ModConfigSpec.IntValue eggCounterOffsetX;
    public final ModConfigSpec.IntValue eggCounterOffsetY;
    public final ModConfigSpec.ConfigValue<List<? extends String>> vipPlayers;

    private CCConfig(ModConfigSpec.Builder builder) {
        // push and pop group the four egg counter keys in an eggStepCounter section. vipPlayers,
        // defined after pop, sits at the top level.
        builder.push("eggStepCounter");
        enableEggStepCounter = builder.comment("Show the egg step counter watch on the HUD").define("enableEggStepCounter", true);
        eggCounterPosition = builder.comment("Screen corner of the egg step counter").defineEnum("eggCounterPosition", OverlayPosition.TOP_RIGHT);
        // Values outside -1000..1000 in the file fail validation and are corrected by the config
        // system.
        eggCounterOffsetX = builder.comment("Horizontal offset in pixels").defineInRange("eggCounterOffsetX", 0, -1000, 1000);
        eggCounterOffsetY = builder.comment("Vertical offset in pixels").defineInRange("eggCounterOffsetY", 0, -1000, 1000);
        builder.pop();
        // An empty list is valid. New elements default to an empty string, and the validator
        // accepts any String.
        vipPlayers = builder.comment("Player names that get the VIP badge and cape").defineListAllowEmpty("vipPlayers", List.of(), () -> "", o -> o instanceof String);
    }
}
