// Stand-in for the game and Fabric Loader's start: loads the mod, builds the client, takes chat lines.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public final class Main {

    /** Arguments: [--server ADDRESS] PLAYER..., a PLAYER being NAME or NAME=SKIN_NICK,SKIN_UUID,SKIN_URL; the first is the user. */
    public static void main(String[] args) throws Exception {
        CommandDispatcher<FabricClientCommandSource> dispatcher = start(args);
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String reply = type(dispatcher, input.nextLine());
            if (reply != null) System.out.println(reply);
        }
    }

    public static CommandDispatcher<FabricClientCommandSource> start(String... args) throws Exception {
        // Runs the entrypoints on every call, whereas Fabric Loader runs each once per launch.
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        // Needs both lists, each made of class-name strings; Fabric Loader also accepts a missing
        // list or object entries.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }

        int first = args.length > 1 && args[0].equals("--server") ? 2 : 0;
        class_310 client = class_310.method_1551();
        client.serverEntry = first == 2 ? new class_642(args[1]) : null;
        Map<String, class_640> playerList = new HashMap<>();
        List<class_742> players = new ArrayList<>();
        for (int i = first; i < args.length; i++) {
            String[] player = args[i].split("[=,]", 4);
            GameProfile profile = new GameProfile(UUID.randomUUID(), player[0]);
            if (player.length == 4) {
                // Holds no timestamp and no signature, unlike the textures property a Mojang
                // profile carries.
                String textures = String.format("{\"profileId\":\"%s\",\"profileName\":\"%s\",\"textures\":{\"SKIN\":{\"url\":\"%s\"}}}", player[2], player[1], player[3]);
                profile.getProperties().put("textures", List.of(new Property("textures", Base64.getEncoder().encodeToString(textures.getBytes()))));
            }
            playerList.put(player[0], new class_640(profile));
            players.add(players.isEmpty() ? new class_746(profile, new class_634(playerList)) : new class_742(profile));
        }
        client.field_1724 = (class_746) players.get(0);
        client.field_1687 = new class_638(players);

        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        return dispatcher;
    }

    /** A typed /command runs, or if it ends in a Tab gets its suggestions; the work it starts ends before the reply. */
    public static String type(CommandDispatcher<FabricClientCommandSource> dispatcher, String line) {
        if (!line.startsWith("/")) return null;
        FabricClientCommandSource source = () -> class_310.method_1551().field_1687;
        try {
            if (line.endsWith("\t")) return dispatcher.getCompletionSuggestions(line.substring(1, line.length() - 1), source).join().list().toString();
            dispatcher.execute(line.substring(1), source);
            return null;
        } catch (CommandSyntaxException e) {
            return e.getMessage();
        } finally {
            // Blocks up to a minute until the common pool is idle; the game does not wait like
            // this.
            ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
        }
    }
}
