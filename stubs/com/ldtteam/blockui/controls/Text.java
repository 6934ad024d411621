// Stand-in for BlockUI (text label): written from this addon's calls, not the real source.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;
import net.minecraft.network.chat.Component;

public class Text extends Pane {
    private Component text = Component.empty();

    public Component getText() {
        return text;
    }

    public void setText(Component text) {
        this.text = text;
    }
}
