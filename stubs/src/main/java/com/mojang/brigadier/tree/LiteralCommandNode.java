// Stand-in for brigadier's LiteralCommandNode: a word, who may use it, what it runs, its children.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();

    public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command) {
        this.literal = literal;
        this.requirement = requirement;
        this.command = command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Command<S> getCommand() {
        return command;
    }

    public Map<String, LiteralCommandNode<S>> getChildren() {
        return children;
    }

    /**
     * A repeated word replaces the earlier child; brigadier merges the new node into the existing
     * one.
     */
    public void addChild(LiteralCommandNode<S> node) {
        children.put(node.literal, node);
    }
}
