// Stand-in for Minecraft (client options): written from this addon's calls, not the real source.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
