// Stand-in for Minecraft (hands): written from this addon's calls, not the real source.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
