// Stand-in for Minecraft (structure rotation): written from this addon's calls, not the real source.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE,
    CLOCKWISE_90
}
