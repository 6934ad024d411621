// Stand-in for Minecraft (chat component): written from this addon's calls, not the real source.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    @Override
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }
}
