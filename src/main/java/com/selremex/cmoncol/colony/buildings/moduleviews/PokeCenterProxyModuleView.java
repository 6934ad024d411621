/*
 * Client-side display state for six rehab beds, rebuilt on demand from the building view and from
 * the PokeCenterBlockEntity found at the building's position in the client world. deserialize
 * reads nothing from the buffer, so every value here comes from syncFromBlockEntity, which the
 * rehab window calls when it opens and every 20 ticks after. The six SlotViewData objects are
 * created once and changed in place, so the window always reads the latest text. getTargetPos
 * gives the position used both for the block-entity lookup and for the window's action packets.
 */
package com.selremex.cmoncol.colony.buildings.moduleviews;

import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModuleView;
import com.selremex.cmoncol.blocks.custom.pokecenter.PokeCenterBlockEntity;
import com.selremex.cmoncol.colony.buildings.gui.PokeCenterRehabWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class PokeCenterProxyModuleView extends AbstractBuildingModuleView {
    /**
     * Mutable text and flags for one bed. The defaults describe an unlocked empty bed, which is
     * shown until the first sync.
     */
    public static class SlotViewData {
        public boolean occupied = false;
        public String title = "Empty";
        public String status = "Available";
        public boolean healed = false;
    }

    public int buildingLevel = 1;
    /**
     * A default of 2 matches the fallback formula in syncFromBlockEntity for a level 1 building.
     */
    public int maxSlots = 2;
    public int occupiedCount = 0;
    /**
     * Holds exactly six entries, one per bed, and list index i is bed number i + 1.
     */
    public final List<SlotViewData> slots = new ArrayList<>();

    public PokeCenterProxyModuleView() {
        for (int i = 0; i < 6; i++) {
            slots.add(new SlotViewData());
        }
    }

    @Override
    public BOWindow getWindow() {
        return new PokeCenterRehabWindow(this);
    }

    @Override
    public Component getDesc() {
        return Component.literal("Rehab Ward");
    }

    @Override
    public void deserialize(RegistryFriendlyByteBuf buf) {
    }

    public BlockPos getTargetPos() {
        if (this.getBuildingView() != null) {
            return this.getBuildingView().getPosition();
        }
        return null;
    }

    /**
     * Works in two stages. First it estimates the level and bed count from the building view.
     * Then, if a PokeCenterBlockEntity is present, its own level, bed count and slots replace the
     * estimate. If that block entity is missing, occupiedCount and the slot texts keep their
     * previous values.
     */
    public void syncFromBlockEntity() {
        if (this.getBuildingView() != null) {
            this.buildingLevel = Math.max(1, this.getBuildingView().getBuildingLevel());
        }
        // Fallback bed count is 1 + level, capped at 6. For example, level 1 gives 2, level 3
        // gives 4, and level 7 gives 6.
        this.maxSlots = Math.min(6, 2 + Math.max(0, buildingLevel - 1));

        BlockPos pos = this.getTargetPos();
        if (pos != null) {
            Level level = Minecraft.getInstance().level;
            if (level != null) {
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof PokeCenterBlockEntity center) {
                    if (center.getBuilding() != null) {
                        this.buildingLevel = Math.max(1, center.getBuilding().getBuildingLevel());
                    }

                    this.maxSlots = center.getMaxRehabSlots();
                    List<PokeCenterBlockEntity.RehabSlot> rawSlots = center.getRehabSlots();
                    // Occupied beds are filled front to back: raw slot i is shown in bed i, and
                    // any later beds below maxSlots are listed as empty.
                    this.occupiedCount = rawSlots.size();

                    // Update the display data for every bed
                    for (int i = 0; i < 6; i++) {
                        SlotViewData sv = slots.get(i);
                        if (i >= maxSlots) {
                            sv.occupied = false;
                            sv.title = "Bed " + (i + 1) + ": Locked";
                            // Maps bed index 2 to level 2, 3 to 3, 4 to 4, and anything else to 5.
                            // For example, the third bed (index 2) shows "Requires Lvl 2".
                            int reqLevel = (i == 2) ? 2 : (i == 3) ? 3 : (i == 4) ? 4 : 5;
                            sv.status = "Requires Lvl " + reqLevel;
                            sv.healed = false;
                        } else {
                            if (i < rawSlots.size()) {
                                PokeCenterBlockEntity.RehabSlot rs = rawSlots.get(i);
                                sv.occupied = true;
                                // Shiny Pokemon get a star before their display name.
                                String shinyPrefix = rs.shiny ? "\u2605 " : "";
                                sv.title = shinyPrefix + rs.displayName + " (Lv " + rs.level + ")";
                                if (rs.healed) {
                                    sv.status = "Ready to Adopt!";
                                    sv.healed = true;
                                } else {
                                    // Converts ticks to seconds at 20 ticks per second, dropping
                                    // the remainder and clamping negatives to 0. For example, 1250
                                    // ticks gives 62 s, shown as "Healing: 01:02". Minutes are not
                                    // capped, and Locale.US keeps the digits ASCII.
                                    int totalSec = Math.max(0, rs.remainingTicks / 20);
                                    int mins = totalSec / 60;
                                    int secs = totalSec % 60;
                                    sv.status = String.format(Locale.US, "Healing: %02d:%02d", mins, secs);
                                    sv.healed = false;
                                }
                            } else {
                                sv.occupied = false;
                                sv.title = "Bed " + (i + 1) + ": Empty";
                                sv.status = "Available";
                                sv.healed = false;
                            }
                        }
                    }
                }
            }
        }
    }
}
