/*
 * Delivers watch notifications to players on the server. Each send wraps the title, message, icon
 * type and a sound flag in a WatchNotificationPacket for a single player, then may play the
 * registered notification sound to that same player. The LivingEntity overload and the
 * four-argument overload both pass to the five-argument one with sound turned on, and entities
 * that are not players are ignored. sendToColony notifies the online owner first, then every other
 * online player who is inside the colony or has hut-access permission.
 */
package com.selremex.cmoncol.util;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.permissions.Action;
import com.selremex.cmoncol.network.WatchNotificationPacket;
import com.selremex.cmoncol.registration.CmoncolReg;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public class WatchNotificationManager
{
    public static void send(LivingEntity entity, String title, String message, String iconType)
    {
        if (entity instanceof ServerPlayer player)
        {
            send(player, title, message, iconType, true);
        }
    }

    public static void send(ServerPlayer player, String title, String message, String iconType)
    {
        send(player, title, message, iconType, true);
    }

    /**
     * A null player returns quietly. The packet always goes out before the sound, and when
     * playSound is false only the packet is sent.
     */
    public static void send(ServerPlayer player, String title, String message, String iconType, boolean playSound)
    {
        if (player == null)
            return;

        PacketDistributor.sendToPlayer(player, new WatchNotificationPacket(title, message, iconType, playSound));

        if (playSound)
        {
            // Sent to this player alone, not to everyone in earshot.
            player.playNotifySound(
                    CmoncolReg.WATCH_NOTIFICATION_SOUND.get(),
                    SoundSource.PLAYERS,
                    1.0F,
                    1.0F
            );
        }
    }

    /**
     * Returns without sending anything if the colony, its world or its server is missing.
     */
    public static void sendToColony(IColony colony, String title, String message, String iconType)
    {
        if (colony == null || colony.getWorld() == null || colony.getWorld().getServer() == null)
            return;

        UUID ownerUUID = colony.getPermissions().getOwner();
        boolean sentToOwner = false;

        if (ownerUUID != null)
        {
            ServerPlayer owner = colony.getWorld().getServer().getPlayerList().getPlayer(ownerUUID);
            if (owner != null)
            {
                send(owner, title, message, iconType);
                sentToOwner = true;
            }
        }

        for (ServerPlayer player : colony.getWorld().getServer().getPlayerList().getPlayers())
        {
            // An owner who is online and also standing in the colony would otherwise get two
            // notices; this skip limits them to one.
            if (sentToOwner && player.getUUID().equals(ownerUUID))
                continue;

            // Either condition is enough, and a player who meets both still gets a single send.
            if (colony.isCoordInColony(player.level(), player.blockPosition())
                    || colony.getPermissions().hasPermission(player, Action.ACCESS_HUTS))
            {
                send(player, title, message, iconType);
            }
        }
    }
}
