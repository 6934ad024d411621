// Stand-in for Minecraft (GUI drawing): written from this addon's calls, not the real source.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

// Draws nothing: records every call so tests can read what would be on screen.
public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Gradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}

    // text keeps its formatting codes; plain() strips them. x is the given x (the centre when centered).
    public record Text(String text, int x, int y, int color, boolean centered) {
        public String plain() {
            return text.replaceAll("\u00a7.", "");
        }
    }

    public record Item(ItemStack stack, int x, int y) {}

    public final List<Fill> fills = new ArrayList<>();
    public final List<Gradient> gradients = new ArrayList<>();
    public final List<Text> strings = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();

    private final int guiWidth;
    private final int guiHeight;

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    /**
     * The real fill covers the same area whichever corners come first; this stub records the
     * corners in the order given, so tests must match that order.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        gradients.add(new Gradient(x1, y1, x2, y2, colorFrom, colorTo));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        strings.add(new Text(text, x, y, color, false));
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text.getText(), x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        strings.add(new Text(text, x, y, color, true));
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    /**
     * Empty stacks are recorded too, where the real renderItem draws nothing for them.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        items.add(new Item(stack, x, y));
    }
}
