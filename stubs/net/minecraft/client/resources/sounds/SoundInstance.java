// Stand-in for Minecraft (a playing sound): written from this addon's calls, not the real source.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();
}
