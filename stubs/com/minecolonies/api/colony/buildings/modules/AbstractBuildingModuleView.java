// Stand-in for MineColonies (client building module view): written from this addon's calls, not the real source.
package com.minecolonies.api.colony.buildings.modules;

import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;

public abstract class AbstractBuildingModuleView {
    private IBuildingView buildingView;

    public IBuildingView getBuildingView() {
        return buildingView;
    }

    public void setBuildingView(IBuildingView buildingView) {
        this.buildingView = buildingView;
    }

    public abstract BOWindow getWindow();

    public abstract Component getDesc();

    public abstract void deserialize(RegistryFriendlyByteBuf buf);
}
