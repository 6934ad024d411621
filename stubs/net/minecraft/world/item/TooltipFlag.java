// Stand-in for Minecraft (tooltip flag): written from this addon's calls, not the real source.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
