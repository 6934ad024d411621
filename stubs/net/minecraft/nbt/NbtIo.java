// Stand-in for Minecraft (NBT file io): written from this addon's calls, not the real source.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzipped binary NBT: a root compound with an (empty) name, big-endian payloads. */
public final class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream in = Files.newInputStream(path)) {
            return readCompressed(in, accounter);
        }
    }

    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            byte type = data.readByte();
            if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
            data.readUTF();
            return (CompoundTag) readPayload(type, data, accounter, 0);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (OutputStream out = Files.newOutputStream(path)) {
            writeCompressed(tag, out);
        }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            data.writeByte(Tag.TAG_COMPOUND);
            data.writeUTF("");
            tag.write(data);
        }
    }

    private static Tag readPayload(byte type, DataInput in, NbtAccounter accounter, int depth) throws IOException {
        accounter.checkDepth(depth);
        switch (type) {
            case Tag.TAG_END: return EndTag.INSTANCE;
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_BYTE_ARRAY: {
                byte[] data = new byte[length(in)];
                in.readFully(data);
                return new ByteArrayTag(data);
            }
            case Tag.TAG_INT_ARRAY: {
                int[] data = new int[length(in)];
                for (int i = 0; i < data.length; i++) data[i] = in.readInt();
                return new IntArrayTag(data);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] data = new long[length(in)];
                for (int i = 0; i < data.length; i++) data[i] = in.readLong();
                return new LongArrayTag(data);
            }
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int size = length(in);
                if (elementType == Tag.TAG_END && size > 0) throw new IOException("Missing type on ListTag");
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readPayload(elementType, in, accounter, depth + 1));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (byte id = in.readByte(); id != Tag.TAG_END; id = in.readByte()) {
                    String key = in.readUTF();
                    compound.put(key, readPayload(id, in, accounter, depth + 1));
                }
                return compound;
            }
            default: throw new IOException("Invalid tag id: " + type);
        }
    }

    private static int length(DataInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) throw new IOException("Negative NBT array length: " + length);
        return length;
    }
}
