// Stand-in for Minecraft (mob categories): written from this addon's calls, not the real source.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC, CREATURE
}
