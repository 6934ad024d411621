// Stand-in for Brigadier (literal node builder): written from this addon's calls, not the real source.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    /**
     * Real Brigadier builders have no parse method; its literal node matches the same way, needing
     * a space or the end of input after the word.
     */
    @Override
    public Object parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int end = reader.getRemaining().indexOf(' ');
        String token = end < 0 ? reader.getRemaining() : reader.getRemaining().substring(0, end);
        if (!token.equals(literal)) throw new CommandSyntaxException("Expected literal " + literal);
        reader.setCursor(start + token.length());
        return null;
    }
}
