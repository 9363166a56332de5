// Stand-in for brigadier's CommandDispatcher: literal commands, each word a node the source must be
// allowed to use.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", s -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** A word that is no child of the node before it, or that the source may not use, or a command
     *  that ends on a node with nothing to run, is unknown or incomplete. */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralCommandNode<S> node = root;
        for (String word : input.trim().split("\\s+")) {
            node = node.getChildren().get(word);
            if (node == null || !node.canUse(source)) throw new CommandSyntaxException("command.unknown.command");
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("command.unknown.command");
        return node.getCommand().run(new CommandContext<>(source));
    }
}
