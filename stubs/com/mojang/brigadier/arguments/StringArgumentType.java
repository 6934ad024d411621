// Stand-in for Brigadier (string arguments): written from this addon's calls, not the real source.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { SINGLE_WORD, QUOTABLE_PHRASE, GREEDY_PHRASE }

    private final Kind kind;

    private StringArgumentType(Kind kind) {
        this.kind = kind;
    }

    /** Letters, digits and _ - . + only. */
    public static StringArgumentType word() { return new StringArgumentType(Kind.SINGLE_WORD); }
    /** A word, or a phrase in quotes. */
    public static StringArgumentType string() { return new StringArgumentType(Kind.QUOTABLE_PHRASE); }
    /** The rest of the input. */
    public static StringArgumentType greedyString() { return new StringArgumentType(Kind.GREEDY_PHRASE); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        switch (kind) {
            case GREEDY_PHRASE: {
                String text = reader.getRemaining();
                reader.setCursor(reader.getCursor() + text.length());
                return text;
            }
            case SINGLE_WORD: return reader.readUnquotedString();
            default: return reader.readString();
        }
    }
}
