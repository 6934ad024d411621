package com.selremex.cmoncol.blocks.custom.gym;

import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.core.tileentities.TileEntityColonyBuilding;
import com.selremex.cmoncol.compat.RCTCompat;
import com.selremex.cmoncol.registration.CmoncolReg;
import com.selremex.cmoncol.util.WatchNotificationManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Tuple;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

public class GymBlockEntity extends TileEntityColonyBuilding {
    // Client copies of the values the server sends in the update tag
    private int clientBuildingLevel = 1;
    private int clientPitW, clientPitL, clientPitH;
    private String clientLinkedArena = "";

    public GymBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(CmoncolReg.GYM_BE.get(), pPos, pBlockState);
    }

    /**
     * The pit is the building's box between its two corners, both inclusive; with no building it is
     * just this block. Returns {min, max}.
     */
    private BlockPos[] getPitBox() {
        IBuilding building = getBuilding();
        Tuple<BlockPos, BlockPos> corners = building != null ? building.getCorners() : null;
        if (corners == null) return new BlockPos[] { worldPosition, worldPosition };
        BlockPos a = corners.getA(), b = corners.getB();
        return new BlockPos[] {
                new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ())),
                new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ())) };
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        IBuilding building = getBuilding();
        int w = 0, l = 0, h = 0;
        String linked = "";
        if (building != null) {
            if (building.getCorners() != null) {
                BlockPos[] box = getPitBox();
                w = box[1].getX() - box[0].getX() + 1;
                l = box[1].getZ() - box[0].getZ() + 1;
                h = box[1].getY() - box[0].getY() + 1;
            }
            ArenaManager.BlueprintLink link = ArenaManager.getBlueprintLink(building.getStructurePack(), building.getBlueprintPath());
            if (link != null && link.getDefaultArena() != null) linked = link.getDefaultArena();
        }
        tag.putInt("buildingLevel", building != null ? building.getBuildingLevel() : 1);
        tag.putInt("pitW", w);
        tag.putInt("pitL", l);
        tag.putInt("pitH", h);
        tag.putString("linkedArena", linked);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.handleUpdateTag(tag, registries);
        clientBuildingLevel = tag.getInt("buildingLevel");
        clientPitW = tag.getInt("pitW");
        clientPitL = tag.getInt("pitL");
        clientPitH = tag.getInt("pitH");
        clientLinkedArena = tag.getString("linkedArena");
    }

    public int getSyncedBuildingLevel() { return clientBuildingLevel; }
    public int getClientPitW() { return clientPitW; }
    public int getClientPitL() { return clientPitL; }
    public int getClientPitH() { return clientPitH; }
    public String getClientLinkedArena() { return clientLinkedArena; }

    /**
     * Places the arena with its footprint from the pit's lower corner (turned when only that fits),
     * then sends out the first undefeated trainer of its queue at the pit's centre.
     */
    public void startChallenge(ServerPlayer player, String arenaId) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        BlockPos[] box = getPitBox();
        BlockPos origin = box[0];

        ArenaManager.getTemplate(serverLevel, arenaId).ifPresent(template -> {
            // An arena that fits the pit only turned is turned a quarter clockwise (x becomes -z),
            // its origin moved to the pit's far x side so that its footprint starts at the lower corner.
            Vec3i size = template.getSize();
            int pitW = box[1].getX() - box[0].getX() + 1, pitL = box[1].getZ() - box[0].getZ() + 1;
            boolean turn = (size.getX() > pitW || size.getZ() > pitL) && size.getZ() <= pitW && size.getX() <= pitL;
            BlockPos at = turn ? origin.offset(size.getZ() - 1, 0, 0) : origin;
            template.placeInWorld(serverLevel, at, at, new StructurePlaceSettings().setRotation(turn ? Rotation.CLOCKWISE_90 : Rotation.NONE),
                    serverLevel.getRandom(), Block.UPDATE_CLIENTS);
        });

        ArenaManager.ArenaEntry arena = ArenaManager.getArena(arenaId);
        List<String> trainers = RCTCompat.getUndefeatedTrainersForPlayer(player, arena != null ? arena.getRctTrainers() : null, arenaId);
        // Centre of the pit floor, standing one block above its lowest layer.
        double x = (box[0].getX() + box[1].getX() + 1) / 2.0;
        double z = (box[0].getZ() + box[1].getZ() + 1) / 2.0;
        if (!trainers.isEmpty() && RCTCompat.spawnTrainerMob(serverLevel, trainers.get(0), x, origin.getY() + 1, z)) {
            WatchNotificationManager.send(player, "Gym Challenge",
                    RCTCompat.formatTrainerDisplayName(trainers.get(0)) + " has been sent out!", "RANGER");
        } else {
            WatchNotificationManager.send(player, "Gym Challenge", "No opponent is available for this arena.", "RANGER");
        }
    }
}
