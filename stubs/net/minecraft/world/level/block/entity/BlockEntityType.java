// Stand-in for Minecraft (block entity type): written from this addon's calls, not the real source.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * No valid blocks are given, so isValid is false for every state, where the game lists
     * suspicious sand and suspicious gravel.
     */
    public static final BlockEntityType<BrushableBlockEntity> BRUSHABLE_BLOCK = BuiltInRegistries.BLOCK_ENTITY_TYPE.register(
            ResourceLocation.withDefaultNamespace("brushable_block"), Builder.of(BrushableBlockEntity::new).build(null));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    private BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.getBlock());
    }

    @Override
    public String toString() {
        return "BlockEntityType[" + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(this) + "]";
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            return new Builder<>(factory, Set.copyOf(Arrays.asList(validBlocks)));
        }

        /** The argument is the game's data-fixer type; callers pass null. */
        public BlockEntityType<T> build(Object dataFixerType) {
            return new BlockEntityType<>(factory, validBlocks);
        }
    }
}
