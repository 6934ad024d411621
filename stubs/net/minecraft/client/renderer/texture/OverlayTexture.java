// Stand-in for Minecraft (overlay texture): written from this addon's calls, not the real source.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
