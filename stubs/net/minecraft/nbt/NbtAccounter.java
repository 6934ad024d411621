// Stand-in for Minecraft (NBT read limits): written from this addon's calls, not the real source.
package net.minecraft.nbt;

public class NbtAccounter {
    private final int maxDepth;

    private NbtAccounter(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(512);
    }

    void checkDepth(int depth) {
        if (depth > maxDepth) throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > " + maxDepth);
    }
}
