// Stand-in for Minecraft (world level, in memory): written from this addon's calls, not the real source.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public final boolean isClientSide;

    /**
     * Plain maps with no chunks or build-height limits, so any position is readable and writable;
     * Minecraft refuses positions outside its build height.
     */
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final RandomSource random = RandomSource.create();
    private long dayTime;
    private long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the state; a changed block drops its old block entity and an EntityBlock gets a new one. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.is(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null) setBlockEntity(blockEntity);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    /** Client sync hook: nothing to send from a plain level (see ServerLevel). */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.putIfAbsent(entity.getUUID(), entity) == null;
    }

    /** Stand-in lookup of an entity by UUID (null when absent). */
    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    /** Stand-in accessor: every entity in this level. */
    public List<Entity> getEntities() {
        return List.copyOf(entities.values());
    }

    public long getDayTime() { return dayTime; }
    public long getGameTime() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    public MinecraftServer getServer() { return null; }

    /**
     * Always the empty registry access here; Minecraft's level returns its world's full set of
     * registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public <T> HolderGetter<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registry) {
        // Ignores the key and returns an empty getter; Minecraft finds the registry in the level's
        // registry access.
        return new HolderGetter<>() {
        };
    }

    public RandomSource getRandom() { return random; }
}
