// Stand-in for Minecraft (in-game HUD): written from this addon's calls, not the real source.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.DebugScreenOverlay;

public class Gui {
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }
}
