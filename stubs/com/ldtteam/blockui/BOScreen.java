// Stand-in for BlockUI (screen showing a window): written from this addon's calls, not the real source.
package com.ldtteam.blockui;

import com.ldtteam.blockui.views.BOWindow;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BOScreen extends Screen {
    private final BOWindow window;

    public BOScreen(BOWindow window) {
        super(Component.empty());
        this.window = window;
    }

    public BOWindow getWindow() {
        return window;
    }

    @Override
    protected void init() {
        window.onOpened();
    }

    @Override
    public void tick() {
        window.onUpdate();
    }
}
