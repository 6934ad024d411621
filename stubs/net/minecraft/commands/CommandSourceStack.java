// Stand-in for Minecraft (command source): written from this addon's calls, not the real source.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/** Who runs a command: a player (messages go to them) or the server (messages go to the log). */
public class CommandSourceStack {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public ServerPlayer getPlayer() { return player; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(server, level, player, permissionLevel);
    }

    public CommandSourceStack withPermission(int permissionLevel) {
        return new CommandSourceStack(server, level, player, permissionLevel);
    }

    /**
     * broadcastToAdmins is ignored; with true, the real stack also tells operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (player != null) player.sendSystemMessage(message.get());
        else LOGGER.info(message.get().getString());
    }

    /**
     * The real stack colours the failure red before sending it; here the message goes out
     * unstyled.
     */
    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else LOGGER.warn(message.getString());
    }
}
