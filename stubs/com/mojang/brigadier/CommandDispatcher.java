// Stand-in for Brigadier (command dispatcher): written from this addon's calls, not the real source.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    private record Match<S>(Command<S> command, Map<String, Object> arguments) {
    }

    /**
     * This stub returns nothing; Brigadier returns the built command node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Parses the input against the registered tree (space-separated tokens) and runs the matched command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Match<S> match = parse(roots, new StringReader(input), source, new HashMap<>());
        if (match == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error: " + input);
        return match.command().run(new CommandContext<>(source, match.arguments()));
    }

    /** Tries each usable node in order; a node ends the command only if it has executes(). */
    private Match<S> parse(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        // Children are tried in registration order, and the first full match wins; Brigadier tries
        // only a matching literal child when there is one, ignoring argument siblings.
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            if (!reader.canRead() || !node.getRequirement().test(source)) continue;
            Map<String, Object> args = new HashMap<>(arguments);
            try {
                Object value = node.parse(reader);
                if (node instanceof RequiredArgumentBuilder<?, ?> argument) args.put(argument.getName(), value);
            } catch (CommandSyntaxException e) {
                continue;
            }
            if (!reader.canRead()) {
                if (node.getCommand() != null) return new Match<>(node.getCommand(), args);
                continue;
            }
            if (reader.peek() != ' ') continue;
            reader.skip();
            Match<S> match = parse(node.getArguments(), reader, source, args);
            if (match != null) return match;
        }
        reader.setCursor(start);
        return null;
    }
}
