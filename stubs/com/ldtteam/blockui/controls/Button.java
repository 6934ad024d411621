// Stand-in for BlockUI (button): written from this addon's calls, not the real source.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;
import net.minecraft.network.chat.Component;

public class Button extends Pane {
    private Component text = Component.empty();
    private ButtonHandler handler;

    public Component getText() {
        return text;
    }

    public void setText(Component text) {
        this.text = text;
    }

    public void setHandler(ButtonHandler handler) {
        this.handler = handler;
    }

    // Stand-in for a mouse click: a hidden or disabled button ignores it.
    public void click() {
        if (isEnabled() && isVisible() && handler != null) {
            handler.onButtonClicked(this);
        }
    }
}
