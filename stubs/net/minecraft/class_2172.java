// Stand-in for Minecraft's CommandSource.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface class_2172 {

    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        for (String candidate : candidates) {
            // Matches only at the start of the candidate and lowercases with the default locale,
            // while Minecraft also matches after each underscore and lowercases with the root
            // locale.
            if (candidate.toLowerCase().startsWith(builder.getRemaining().toLowerCase())) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }
}
