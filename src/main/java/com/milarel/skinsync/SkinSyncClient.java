/*
 * Client entry point that first makes sure the songs folder under config/skin-sync exists and only
 * then registers the client commands.
 */
package com.milarel.skinsync;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class SkinSyncClient implements ClientModInitializer {

    public static final String MOD_ID = "skin-sync";
    public static final Path CONFIG_DIRECTORY = Paths.get("config", "skin-sync");

    @Override
    public void onInitializeClient() {
        checkingDirectories();
        ClientRegisterManager.registerCommands();
    }

    /**
     * createDirectories also creates missing parents. An IOException is rethrown unchecked, so it
     * escapes onInitializeClient before registerCommands is reached.
     */
    private static void checkingDirectories() {

        // Папка Songs

        Path songsDir = Paths.get(CONFIG_DIRECTORY.toString(), "songs");
        try {
            if (!Files.exists(songsDir)) {
                Files.createDirectories(songsDir);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }
}
