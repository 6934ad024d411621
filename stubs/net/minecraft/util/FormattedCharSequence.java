// Stand-in for Minecraft (formatted text line): written from this addon's calls, not the real source.
package net.minecraft.util;

public class FormattedCharSequence {
    private final String text;

    public FormattedCharSequence(String text) {
        this.text = text;
    }

    public String getText() { return text; }

    @Override
    public String toString() { return text; }
}
