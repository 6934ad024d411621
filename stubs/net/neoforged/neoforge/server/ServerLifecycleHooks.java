// Stand-in for NeoForge (running server holder): written from this addon's calls, not the real source.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Stand-in: set by the loader when it starts the server. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
