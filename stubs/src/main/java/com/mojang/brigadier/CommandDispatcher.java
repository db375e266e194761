// Stand-in for Mojang's Brigadier CommandDispatcher: registers command trees, runs lines and suggests words.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    /** A literal registered again under the same name merges into the one there. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs the command the line names with the source; throws on a line it can't run. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(input, source, arguments);
        if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** What the tree offers for the last, partly typed word of the line. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Literal suggestions here match the typed part case-sensitively, and results from the
        // children are concatenated in child order. Brigadier compares in lower case and merges
        // them into a sorted list without duplicates.
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(input.substring(0, Math.max(0, start - 1)), source, arguments);
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            if (child.getType() == null && child.getName().startsWith(builder.getRemaining())) builder.suggest(child.getName());
            Suggestions suggestions = child.getCustomSuggestions() != null
                    ? child.getCustomSuggestions().getSuggestions(new CommandContext<>(source, arguments), builder).join()
                    : builder.build();
            result.addAll(suggestions.getList());
        }
        return CompletableFuture.completedFuture(new Suggestions(result));
    }

    /** Follows the line word by word; a literal that matches is taken before any argument. */
    private CommandNode<S> walk(String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace at position " + reader.getCursor() + ": " + input);
                reader.skip();
            }
            node = child(node, reader, source, arguments);
        }
        return node;
    }

    private CommandNode<S> child(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        int end = reader.getString().indexOf(' ', start);
        String word = reader.getString().substring(start, end < 0 ? reader.getString().length() : end);
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        CommandSyntaxException error = null;
        // The first argument child that parses is taken. Brigadier tries every branch and prefers
        // one that reads the whole line. With several failing branches it reports a generic
        // incorrect-argument error, not the first child's error.
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null || !child.canUse(source)) continue;
            try {
                Object value = child.getType().parse(reader);
                if (reader.getCursor() == start || reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Invalid " + child.getName() + " '" + word + "'");
                }
                arguments.put(child.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                reader.setCursor(start);
                if (error == null) error = e;
            }
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command at position " + start + ": " + reader.getString());
    }
}
