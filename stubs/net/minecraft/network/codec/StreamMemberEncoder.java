// Stand-in for Minecraft (stream member encoder): written from this addon's calls, not the real source.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<B, V> {
    void encode(V value, B buffer);
}
