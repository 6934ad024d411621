// Stand-in for MineColonies (colony permissions): written from this addon's calls, not the real source.
package com.minecolonies.core.colony.permissions;

import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.colony.permissions.IPermissions;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public class Permissions implements IPermissions {
    private UUID owner;
    private final Map<UUID, Set<Action>> granted = new HashMap<>();

    @Override
    public UUID getOwner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    public void grant(UUID player, Action action) {
        granted.computeIfAbsent(player, id -> EnumSet.noneOf(Action.class)).add(action);
    }

    /** The owner may do everything; others only what was granted to them. */
    @Override
    public boolean hasPermission(Player player, Action action) {
        UUID id = player.getUUID();
        return id.equals(owner) || granted.getOrDefault(id, Set.of()).contains(action);
    }
}
