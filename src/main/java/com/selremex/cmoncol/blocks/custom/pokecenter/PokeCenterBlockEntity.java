package com.selremex.cmoncol.blocks.custom.pokecenter;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import com.selremex.cmoncol.registration.CmoncolReg;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * PokeCenter hut with the rehab ward's beds. Patients come from saved block data; the beds are
 * saved with the block entity and sent whole in its update tag.
 */
public class PokeCenterBlockEntity extends TileEntityColonyBuilding {

    public static class RehabSlot {
        public String displayName = "";
        public int level = 1;
        public boolean shiny;
        public boolean healed;
        public int remainingTicks;
    }

    private final List<RehabSlot> rehabSlots = new ArrayList<>();
    // Client copy of the building level the server sends in the update tag
    private int syncedBuildingLevel = 1;

    public PokeCenterBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(CmoncolReg.POKECENTER_BE.get(), pPos, pBlockState);
    }

    public List<RehabSlot> getRehabSlots() {
        return rehabSlots;
    }

    /**
     * One bed per building level plus one, at most six, counting the level as at least 1 (a hut
     * not yet built has level 0); with no building attached (as on the client) the level the
     * server sent, 1 by default.
     */
    public int getMaxRehabSlots() {
        int buildingLevel = getBuilding() != null ? getBuilding().getBuildingLevel() : syncedBuildingLevel;
        return Math.min(6, 1 + Math.max(1, buildingLevel));
    }

    /**
     * Healed patients only: the Pokémon joins the player's party and the bed is freed.
     */
    public void adopt(int index, ServerPlayer player) {
        if (index < 0 || index >= rehabSlots.size() || !rehabSlots.get(index).healed) return;
        RehabSlot slot = rehabSlots.get(index);
        Pokemon pokemon = PokemonProperties.parse("species=" + slot.displayName + " level=" + slot.level).create();
        pokemon.setShiny(slot.shiny);
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
        release(index);
    }

    public void release(int index) {
        if (index < 0 || index >= rehabSlots.size()) return;
        rehabSlots.remove(index);
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (RehabSlot slot : rehabSlots) {
            CompoundTag entry = new CompoundTag();
            entry.putString("displayName", slot.displayName);
            entry.putInt("level", slot.level);
            entry.putBoolean("shiny", slot.shiny);
            entry.putBoolean("healed", slot.healed);
            entry.putInt("remainingTicks", slot.remainingTicks);
            list.add(entry);
        }
        tag.put("RehabSlots", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        rehabSlots.clear();
        ListTag list = tag.getList("RehabSlots", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            RehabSlot slot = new RehabSlot();
            slot.displayName = entry.getString("displayName");
            slot.level = entry.getInt("level");
            slot.shiny = entry.getBoolean("shiny");
            slot.healed = entry.getBoolean("healed");
            slot.remainingTicks = entry.getInt("remainingTicks");
            rehabSlots.add(slot);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = saveWithoutMetadata(registries);
        tag.putInt("buildingLevel", getBuilding() != null ? getBuilding().getBuildingLevel() : 1);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.handleUpdateTag(tag, registries);
        syncedBuildingLevel = tag.getInt("buildingLevel");
    }
}
