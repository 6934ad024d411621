// Stand-in for MineColonies (colony permissions): written from this addon's calls, not the real source.
package com.minecolonies.api.colony.permissions;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public interface IPermissions {
    UUID getOwner();

    boolean hasPermission(Player player, Action action);
}
