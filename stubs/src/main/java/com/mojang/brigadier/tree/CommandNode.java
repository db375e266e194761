// Stand-in for Mojang's Brigadier CommandNode: a literal (type null) or an argument in the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final SuggestionProvider<S> suggestions;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, SuggestionProvider<S> suggestions, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.suggestions = suggestions;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public SuggestionProvider<S> getCustomSuggestions() {
        return suggestions;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** A child with a name already there is merged into it: its command, if any, wins, and its children merge by name. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> child = children.get(node.name);
        if (child == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) child.command = node.command;
        for (CommandNode<S> grandchild : node.getChildren()) child.addChild(grandchild);
    }
}
