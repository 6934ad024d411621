// Stand-in for Minecraft (random source): written from this addon's calls, not the real source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    static RandomSource create() {
        return new Random()::nextInt;
    }
}
