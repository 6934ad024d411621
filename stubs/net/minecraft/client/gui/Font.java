// Stand-in for Minecraft (text renderer): written from this addon's calls, not the real source.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import java.util.ArrayList;
import java.util.List;

// Fixed-width font: every visible character is 6 px wide, a formatting code (section sign plus one char) is 0 px.
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        return text == null ? 0 : plainSubstrLength(text, Integer.MAX_VALUE)[1];
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.getText());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, plainSubstrLength(text, maxWidth)[0]);
    }

    // Word-wraps to the width, breaking words that do not fit on a line of their own.
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (width(candidate) <= maxWidth) {
                    line = candidate;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(new FormattedCharSequence(line));
                }
                line = word;
                while (width(line) > maxWidth) {
                    int cut = Math.max(1, plainSubstrLength(line, maxWidth)[0]);
                    lines.add(new FormattedCharSequence(line.substring(0, cut)));
                    line = line.substring(cut);
                }
            }
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }

    // Returns {length of the longest prefix fitting maxWidth, its width}.
    private int[] plainSubstrLength(String text, int maxWidth) {
        int width = 0;
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (codePoint == '\u00a7' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            if (width + CHAR_WIDTH > maxWidth) {
                break;
            }
            width += CHAR_WIDTH;
            i += Character.charCount(codePoint);
        }
        return new int[] {i, width};
    }
}
