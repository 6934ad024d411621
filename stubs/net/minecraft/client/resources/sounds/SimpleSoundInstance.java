// Stand-in for Minecraft (simple sound): written from this addon's calls, not the real source.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    public SimpleSoundInstance(ResourceLocation location) {
        this.location = location;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.getLocation());
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }
}
