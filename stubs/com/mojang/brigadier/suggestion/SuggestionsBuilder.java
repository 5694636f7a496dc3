// Stand-in for Brigadier's SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {

    private final String remaining;
    private final List<String> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public String getRemaining() {
        return remaining;
    }

    public void suggest(String text) {
        suggestions.add(text);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        // Keeps call order and duplicates; Brigadier sorts and dedupes them.
        return CompletableFuture.completedFuture(new Suggestions(suggestions));
    }
}
