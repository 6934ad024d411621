// Stand-in for NeoForge (game event bus): written from this addon's calls, not the real source.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** Not final in the stand-in: the loader starts each boot with a fresh game bus. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
