// Stand-in for Minecraft (client-side player): written from this addon's calls, not the real source.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
