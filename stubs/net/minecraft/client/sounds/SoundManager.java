// Stand-in for Minecraft (sound engine): written from this addon's calls, not the real source.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

import java.util.ArrayList;
import java.util.List;

// Plays nothing: records every sound it is asked to play.
public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }
}
