// Stand-in for Brigadier's CommandDispatcher: registers literal trees and executes a command line
// against them, with the source handed to every command that runs.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * Returns nothing here, while Brigadier's register returns the registered node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Runs the command that the whole input names. Input that no tree takes, or that stops at a
     * node with nothing to run, is rejected as the game's chat rejects it.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        return ArgumentBuilder.executeChildren(new ArrayList<>(roots), input, source, new HashMap<>());
    }
}
