// Stand-in for Minecraft (client): written from this addon's calls, not the real source.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public Screen screen;
    // Stand-in: the scaled GUI size every screen is initialised with.
    public int guiWidth = 427;
    public int guiHeight = 240;
    private final SoundManager soundManager = new SoundManager();
    private MinecraftServer singleplayerServer;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) {
            screen.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, guiWidth, guiHeight);
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /**
     * Runs the task at once on the calling thread, while the real client queues it when called
     * from another thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }
}
