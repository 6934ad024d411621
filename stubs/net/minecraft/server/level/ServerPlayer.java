// Stand-in for Minecraft (server-side player): written from this addon's calls, not the real source.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Stand-in record of every system message sent to this player, in order. */
    public final List<Component> receivedMessages = new ArrayList<>();
    /** Stand-in record of every sound sent to this player alone, in order. */
    public final List<SoundEvent> notifySounds = new ArrayList<>();
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public void sendSystemMessage(Component message) {
        receivedMessages.add(message);
    }

    /** The game sends both chat and action-bar text as system messages. */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message);
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        notifySounds.add(sound);
    }

    /** Stand-in: operator level (0 = none, 4 = full); default 0. */
    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), this, permissionLevel);
    }
}
