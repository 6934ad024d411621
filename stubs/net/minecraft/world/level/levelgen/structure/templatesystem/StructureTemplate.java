// Stand-in for Minecraft (structure template): written from this addon's calls, not the real source.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/** Blocks relative to the template origin, saved in the game's structure NBT layout. */
public class StructureTemplate {
    /**
     * A fixed DataVersion; the game writes its running one.
     */
    private static final int DATA_VERSION = 3955;

    private final List<BlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    private record BlockInfo(BlockPos pos, BlockState state) {
    }

    public Vec3i getSize() { return size; }

    /** Copies the non-air blocks of the box at origin (the ignored block is skipped). Entities are not kept. */
    public void fillFromWorld(Level level, BlockPos origin, Vec3i size, boolean withEntities, Block toIgnore) {
        if (size.getX() < 1 || size.getY() < 1 || size.getZ() < 1) return;
        blocks.clear();
        this.size = size;
        BlockPos end = origin.offset(size.getX() - 1, size.getY() - 1, size.getZ() - 1);
        BlockPos.betweenClosedStream(origin, end).forEach(pos -> {
            BlockState state = level.getBlockState(pos);
            // Air and block entity data are dropped here; the game keeps air, skipping only
            // toIgnore, and saves block entity data.
            if (state.is(Blocks.AIR) || toIgnore != null && state.is(toIgnore)) return;
            blocks.add(new BlockInfo(pos.offset(-origin.getX(), -origin.getY(), -origin.getZ()), state));
        });
    }

    public CompoundTag save(CompoundTag tag) {
        List<BlockState> states = new ArrayList<>();
        ListTag palette = new ListTag();
        ListTag blockList = new ListTag();
        for (BlockInfo info : blocks) {
            int index = states.indexOf(info.state());
            if (index < 0) {
                index = states.size();
                states.add(info.state());
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(info.state().getBlock());
                CompoundTag entry = new CompoundTag();
                entry.putString("Name", id != null ? id.toString() : "minecraft:air");
                palette.add(entry);
            }
            CompoundTag block = new CompoundTag();
            block.put("pos", intList(info.pos()));
            block.putInt("state", index);
            blockList.add(block);
        }
        tag.put("size", intList(size));
        tag.put("entities", new ListTag());
        tag.put("blocks", blockList);
        tag.put("palette", palette);
        tag.putInt("DataVersion", DATA_VERSION);
        return tag;
    }

    private static ListTag intList(Vec3i v) {
        ListTag list = new ListTag();
        list.add(IntTag.valueOf(v.getX()));
        list.add(IntTag.valueOf(v.getY()));
        list.add(IntTag.valueOf(v.getZ()));
        return list;
    }

    /** Reads the layout back; palette names resolve through the block registry (unknown names become air). */
    public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
        blocks.clear();
        ListTag sizeList = tag.getList("size", Tag.TAG_INT);
        size = sizeList.size() >= 3 ? new Vec3i(sizeList.getInt(0), sizeList.getInt(1), sizeList.getInt(2)) : new Vec3i(0, 0, 0);

        List<BlockState> palette = new ArrayList<>();
        ListTag paletteList = tag.getList("palette", Tag.TAG_COMPOUND);
        for (int i = 0; i < paletteList.size(); i++) {
            ResourceLocation id = ResourceLocation.tryParse(paletteList.getCompound(i).getString("Name"));
            // blockLookup goes unused and each entry becomes its block's default state; the game
            // resolves names through blockLookup and also reads the Properties tag.
            Block block = id != null ? BuiltInRegistries.BLOCK.get(id) : null;
            palette.add((block != null ? block : Blocks.AIR).defaultBlockState());
        }

        ListTag blockList = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag block = blockList.getCompound(i);
            ListTag pos = block.getList("pos", Tag.TAG_INT);
            int state = block.getInt("state");
            if (pos.size() >= 3 && state >= 0 && state < palette.size()) {
                blocks.add(new BlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), palette.get(state)));
            }
        }
    }

    /**
     * Sets every saved block at pos + its offset, the offset first turned by the settings' rotation
     * about the template origin (a clockwise quarter seen from above: x becomes -z, z becomes x);
     * false when the template holds no blocks.
     */
    public boolean placeInWorld(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        // The pivot and random arguments go unused and only a clockwise quarter turn is handled,
        // with states placed unturned; the game handles every rotation and turns each state too.
        boolean turned = settings.getRotation() == Rotation.CLOCKWISE_90;
        for (BlockInfo info : blocks) {
            BlockPos rel = info.pos();
            level.setBlock(pos.offset(turned ? -rel.getZ() : rel.getX(), rel.getY(), turned ? rel.getX() : rel.getZ()), info.state(), flags);
        }
        return true;
    }
}
