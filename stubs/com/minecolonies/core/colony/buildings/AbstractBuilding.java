// Stand-in for MineColonies (colony building, concrete here): written from this addon's calls, not the real source.
package com.minecolonies.core.colony.buildings;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Tuple;

public class AbstractBuilding implements IBuilding {
    private final IColony colony;
    private final BlockPos position;
    private int buildingLevel;
    private Tuple<BlockPos, BlockPos> corners;
    private String structurePack = "";
    private String blueprintPath = "";

    public AbstractBuilding(IColony colony, BlockPos position) {
        this.colony = colony;
        this.position = position;
        // Both corners start at the hut position, so the area is one block until setCorners is
        // called; MineColonies takes the corners from the placed blueprint.
        this.corners = new Tuple<>(position, position);
    }

    @Override
    public int getBuildingLevel() {
        return buildingLevel;
    }

    public void setBuildingLevel(int buildingLevel) {
        this.buildingLevel = buildingLevel;
    }

    @Override
    public BlockPos getPosition() {
        return position;
    }

    @Override
    public Tuple<BlockPos, BlockPos> getCorners() {
        return corners;
    }

    public void setCorners(BlockPos first, BlockPos second) {
        this.corners = new Tuple<>(first, second);
    }

    @Override
    public String getStructurePack() {
        return structurePack;
    }

    public void setStructurePack(String structurePack) {
        this.structurePack = structurePack;
    }

    @Override
    public String getBlueprintPath() {
        return blueprintPath;
    }

    public void setBlueprintPath(String blueprintPath) {
        this.blueprintPath = blueprintPath;
    }

    @Override
    public IColony getColony() {
        return colony;
    }
}
