/*
 * Client window for a building's rehab ward that shows up to six beds and sends the player's adopt
 * or release choice for a bed to the server. The constructor fills the panes once, then registers
 * an adopt and a release button for each bed index 0 to 5. onUpdate reruns refreshUI every 20 game
 * ticks. refreshUI first asks the module view to resync from the block entity, then copies the
 * view's fields into labels and button states. Pane IDs must match the XML layout, and any pane
 * not found is skipped.
 */
package com.selremex.cmoncol.colony.buildings.gui;

import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.Text;
import com.minecolonies.core.client.gui.AbstractModuleWindow;
import com.selremex.cmoncol.colony.buildings.moduleviews.PokeCenterProxyModuleView;
import com.selremex.cmoncol.network.CmoncolPackets;
import com.selremex.cmoncol.network.ProxyActionPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class PokeCenterRehabWindow extends AbstractModuleWindow<PokeCenterProxyModuleView> {

    private final PokeCenterProxyModuleView view;

    public PokeCenterRehabWindow(PokeCenterProxyModuleView moduleView) {
        super(moduleView, ResourceLocation.fromNamespaceAndPath("cmoncol", "gui/window/pokecenter_rehab_gui.xml"));
        this.view = moduleView;

        // Filling the panes here means bed data shows as soon as the window opens, instead of
        // after the first 20-tick refresh in onUpdate.
        this.refreshUI();

        // Action 20 adopts, action 21 releases the Pokemon in the given bed
        for (int i = 0; i < 6; i++) {
            // The lambdas need an effectively final copy of the bed index, because the loop
            // variable changes.
            final int index = i;
            registerButton("adoptBtn" + i, (btn) -> {
                // The position is read when the button is clicked, not when it is registered. If
                // the view has no building it is null, and no packet is sent.
                BlockPos pos = moduleView.getTargetPos();
                if (pos != null) {
                    CmoncolPackets.sendToServer(new ProxyActionPacket(pos, 20, index));
                }
            });
            registerButton("releaseBtn" + i, (btn) -> {
                BlockPos pos = moduleView.getTargetPos();
                if (pos != null) {
                    CmoncolPackets.sendToServer(new ProxyActionPacket(pos, 21, index));
                }
            });
        }
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // Refresh every 1 second (20 ticks)
        if (Minecraft.getInstance().level != null && Minecraft.getInstance().level.getGameTime() % 20L == 0L) {
            this.refreshUI();
        }
    }

    /**
     * The view's slots list always holds six entries, so get(i) stays in range for every i in this
     * loop.
     */
    private void refreshUI() {
        view.syncFromBlockEntity();

        Text capacityLabel = window.findPaneOfTypeByID("capacityLabel", Text.class);
        if (capacityLabel != null) {
            capacityLabel.setText(Component.literal("Capacity: " + view.occupiedCount + " / " + view.maxSlots + " Beds"));
        }

        for (int i = 0; i < 6; i++) {
            Text slotLabel = window.findPaneOfTypeByID("slotLabel" + i, Text.class);
            Text timerLabel = window.findPaneOfTypeByID("timerLabel" + i, Text.class);
            Button adoptBtn = window.findPaneOfTypeByID("adoptBtn" + i, Button.class);
            Button releaseBtn = window.findPaneOfTypeByID("releaseBtn" + i, Button.class);

            PokeCenterProxyModuleView.SlotViewData slotData = view.slots.get(i);

            if (slotLabel != null) {
                slotLabel.setText(Component.literal(slotData.title));
            }

            if (timerLabel != null) {
                timerLabel.setText(Component.literal(slotData.status));
            }

            // A bed's buttons change only when both of them exist in the layout.
            if (adoptBtn != null && releaseBtn != null) {
                // Beds at or past maxSlots are locked. For example, with maxSlots 3, bed indexes 3
                // to 5 have both buttons hidden.
                if (i >= view.maxSlots) {
                    adoptBtn.setVisible(false);
                    releaseBtn.setVisible(false);
                } else {
                    if (slotData.occupied) {
                        adoptBtn.setVisible(true);
                        // An occupied bed shows both buttons, but adopt can only be clicked once
                        // the Pokemon is healed. Release can always be clicked.
                        adoptBtn.setEnabled(slotData.healed);

                        releaseBtn.setVisible(true);
                        releaseBtn.setEnabled(true);
                    } else {
                        adoptBtn.setVisible(false);
                        releaseBtn.setVisible(false);
                    }
                }
            }
        }
    }
}
