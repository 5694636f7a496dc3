// Stand-in for Brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    public LiteralArgumentBuilder(String literal) {
        super(literal, word -> {
            if (!word.equals(literal)) throw new CommandSyntaxException("Unknown command: " + word);
            return word;
        });
    }
}
