// Stand-in for Minecraft (player skin): written from this addon's calls, not the real source.
package net.minecraft.client.resources;

public final class PlayerSkin {
    public enum Model {
        WIDE, SLIM
    }
}
