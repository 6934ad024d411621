package com.selremex.cmoncol.client;

import com.selremex.cmoncol.client.watch.WatchCustomizerScreen;
import com.selremex.cmoncol.colony.buildings.gui.GymWindow;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Client-only screen openers, kept apart so common code never loads client classes.
 */
public class ClientHelper {

    public static void openGymScreen(BlockPos pos) {
        new GymWindow(pos).open();
    }

    public static void openWatchCustomizer() {
        Minecraft.getInstance().setScreen(new WatchCustomizerScreen());
    }
}
