// Stand-in for Brigadier's ArgumentBuilder, which here is the command node too.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, B extends ArgumentBuilder<S, B>> {

    public final String name;
    public final ArgumentType<?> type;
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;
    public SuggestionProvider<S> suggestions;

    protected ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public B then(ArgumentBuilder<S, ?> child) {
        // A child named like an existing one is added again, while Brigadier merges the two.
        children.add(child);
        return (B) this;
    }

    public B executes(Command<S> command) {
        this.command = command;
        return (B) this;
    }
}
