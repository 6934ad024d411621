// Stand-in for Minecraft (block position): written from this addon's calls, not the real source.
package net.minecraft.core;

import java.util.stream.IntStream;
import java.util.stream.Stream;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }

    /** Every position of the box spanned by the two corners; x runs fastest, then y, then z. */
    public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) {
        int minX = Math.min(a.getX(), b.getX()), maxX = Math.max(a.getX(), b.getX());
        int minY = Math.min(a.getY(), b.getY()), maxY = Math.max(a.getY(), b.getY());
        int minZ = Math.min(a.getZ(), b.getZ()), maxZ = Math.max(a.getZ(), b.getZ());
        return IntStream.rangeClosed(minZ, maxZ).boxed()
                .flatMap(z -> IntStream.rangeClosed(minY, maxY).boxed()
                        .flatMap(y -> IntStream.rangeClosed(minX, maxX).mapToObj(x -> new BlockPos(x, y, z))));
    }

    public String toShortString() {
        return getX() + ", " + getY() + ", " + getZ();
    }
}
