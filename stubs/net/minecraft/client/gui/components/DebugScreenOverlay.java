// Stand-in for Minecraft (debug screen, F3): written from this addon's calls, not the real source.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {
    private boolean shown;

    public boolean showDebugScreen() {
        return shown;
    }

    public void toggleOverlay() {
        shown = !shown;
    }
}
