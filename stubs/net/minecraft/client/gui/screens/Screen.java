// Stand-in for Minecraft (GUI screen): written from this addon's calls, not the real source.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class Screen {
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    protected final Component title;
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {
    }

    /**
     * The real screen also adds the widget to its input children and narration list; here it is
     * only drawn.
     */
    protected <T extends Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    // Stand-in accessor for tests: the widgets in the order they were added.
    public List<Renderable> renderables() {
        return renderables;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void tick() {
    }

    public void removed() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
