// Stand-in for Minecraft (sound categories): written from this addon's calls, not the real source.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
