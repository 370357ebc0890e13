// Stand-in for Brigadier's ArgumentBuilder. Here the builder is the command node too: it keeps
// its children and what it runs, and walks the input down the tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();

    /**
     * Takes this node's part from the front of the input and answers what is left, or null when
     * the input does not start with this node.
     */
    protected abstract String consume(String input, Map<String, Object> arguments);

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public static <S> int executeChildren(List<ArgumentBuilder<S, ?>> nodes, String input, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> node : nodes) {
            String rest = node.consume(input, arguments);
            if (rest == null) continue;
            // Goes into the first node that matches and never tries a later sibling, while
            // Brigadier weighs every match.
            if (!rest.isEmpty()) return executeChildren(node.children, rest, source, arguments);
            if (node.command == null) break;
            return node.command.run(new CommandContext<>(source, arguments));
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
