// Stand-in for Minecraft (stream decoder): written from this addon's calls, not the real source.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<B, V> {
    V decode(B buffer);
}
