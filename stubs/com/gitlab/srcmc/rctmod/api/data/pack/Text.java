// Stand-in for RCT (translatable text of pack data): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api.data.pack;

import net.minecraft.network.chat.Component;

public class Text {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public Component getComponent() {
        return Component.literal(text);
    }
}
