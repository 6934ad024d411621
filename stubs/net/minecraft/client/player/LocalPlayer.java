// Stand-in for Minecraft (the local player): written from this addon's calls, not the real source.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class LocalPlayer extends AbstractClientPlayer {
    // Stand-in: chat messages and the last action bar text shown to this player.
    public final List<Component> chatMessages = new ArrayList<>();
    public Component lastActionBar;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** The game shows system messages sent to the local player in its chat. */
    @Override
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            lastActionBar = message;
        } else {
            chatMessages.add(message);
        }
    }
}
