// Stand-in for Minecraft (online players): written from this addon's calls, not the real source.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    /** Stand-in for a login: the player joins the list and its level. */
    public void addPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addFreshEntity(player);
    }
}
