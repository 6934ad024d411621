// Stand-in for MineColonies (building module window): written from this addon's calls, not the real source.
package com.minecolonies.core.client.gui;

import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModuleView;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractModuleWindow<T extends AbstractBuildingModuleView> extends BOWindow {
    protected final BOWindow window = this;

    public AbstractModuleWindow(T moduleView, ResourceLocation layout) {
        super(layout);
    }

    /** Sets the handler of the button with this id, if the layout has one. */
    public void registerButton(String id, Consumer<Button> action) {
        Button button = findPaneOfTypeByID(id, Button.class);
        if (button != null) {
            button.setHandler(action::accept);
        }
    }
}
