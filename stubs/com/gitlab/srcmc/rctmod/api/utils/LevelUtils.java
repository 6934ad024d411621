// Stand-in for RCT (level utilities): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api.utils;

import com.gitlab.srcmc.rctmod.api.data.sync.PlayerState;
import net.minecraft.world.entity.player.Player;

public class LevelUtils {
    public static int levelCap(Player player) {
        return PlayerState.get(player).getLevelCap();
    }
}
