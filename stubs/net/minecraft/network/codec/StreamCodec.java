// Stand-in for Minecraft (stream codec): written from this addon's calls, not the real source.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> extends StreamDecoder<B, V> {
    void encode(B buffer, V value);

    /** Writes nothing and always decodes to the given instance; encoding any other value fails. */
    static <B, V> StreamCodec<B, V> unit(V instance) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) { return instance; }

            @Override
            public void encode(B buffer, V value) {
                if (!value.equals(instance)) throw new IllegalStateException("Can't encode '" + value + "', expected '" + instance + "'");
            }
        };
    }

    static <B, V> StreamCodec<B, V> ofMember(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) { return decoder.decode(buffer); }

            @Override
            public void encode(B buffer, V value) { encoder.encode(value, buffer); }
        };
    }
}
