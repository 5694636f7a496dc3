/*
 * Runs getskin by looking up the named entry through method_1562().method_2874 and reading the
 * Base64 textures property of its GameProfile. That property yields the skin URL, profile UUID and
 * profile name, and the image is saved to a new file under config/skin-sync/skins. The download
 * runs off the calling thread, and every reply is posted back through client.execute to
 * method_7353. When auto set is true, setPlayerSkin fills a per-server template from
 * config/skin-sync/server-configurator.json with the decoded profile name and passes the resulting
 * command to method_45730.
 */
package com.milarel.skinsync.utils.GetSkin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public class GetSkinManager implements Command<FabricClientCommandSource> {

    /**
     * The class has no instance fields, so this one shared instance serves both getskin forms.
     */
    public static final GetSkinManager INSTANCE = new GetSkinManager();

    /**
     * Immutable outcome of a successful download. nameMcUrl is built from profileUuid and stays
     * null when no UUID was decoded.
     */
    @Environment(EnvType.CLIENT)
    private static class SkinResult {
        final String filePath;
        final String textureHash;
        final String profileUuid;
        final String profileName;
        final String nameMcUrl;

        SkinResult(String filePath, String textureHash, String profileUuid, String profileName) {
            this.filePath = filePath;
            this.textureHash = textureHash;
            this.profileUuid = profileUuid;
            this.profileName = profileName;
            this.nameMcUrl = profileUuid != null ? "https://namemc.com/profile/" + profileUuid : null;
        }
    }

    private static final Path SKINS_DIR = Paths.get("config", "skin-sync", "skins");
    /**
     * Only skin URLs on exactly this host are fetched. It defaults to textures.minecraft.net and
     * can be overridden with the system property skinsync.textures-host, which is read once when
     * the class loads.
     */
    private static final String TEXTURES_HOST = System.getProperty("skinsync.textures-host", "textures.minecraft.net");

    @Override
    public int run(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();

        // When field_1724 is null there is nowhere to send replies, so the command returns 0
        // silently.
        if (client.field_1724 == null) return 0;

        if (client.method_1542()) {
            client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §fВы не подключены к серверу"), false);
            return 0;
        }

        String playerName = StringArgumentType.getString(context, "player");

        boolean autoSet;

        // Brigadier's getBool throws IllegalArgumentException when the argument was never parsed.
        // For example, "getskin Steve" lands here and means no auto set.
        try {
            autoSet = BoolArgumentType.getBool(context, "auto set");
        } catch (IllegalArgumentException e) {
            autoSet = false; // Если аргумента нет в команде
        }

        // Lambdas can only capture effectively final locals, and autoSet is assigned in two
        // branches.
        final boolean finalAutoSet = autoSet;

        client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §fПоиск скина для " + playerName + "..."), false);

        // supplyAsync without an executor runs the download on the common pool, so run returns 1
        // before any file exists.
        CompletableFuture.supplyAsync(() -> downloadPlayerSkin(playerName))
                .thenAccept(result -> client.execute(() -> {
                    // A null result covers every soft failure in downloadPlayerSkin: no
                    // method_1562 handler, an unknown name, no skin data, a URL rejected by the
                    // host check, or an IOException.
                    if (result != null) {
                        // Each of the three replies carries a class_2558 click event of kind
                        // field_21462 holding the shown value, plus a hover text. A missing name
                        // or UUID is shown and carried as the same placeholder word.
                        client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §fСкин сохранён")
                                .method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_21462, result.filePath)))
                                .method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§fНажми чтобы скопировать")))), false);

                        client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §fНик скина: §e" + (result.profileName != null ? result.profileName : "Неизвестно"))
                                .method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_21462, result.profileName != null ? result.profileName : "Неизвестно")))
                                .method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§fНажми чтобы скопировать")))), false);

                        client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §fUUID: §e" + (result.profileUuid != null ? result.profileUuid : "Неизвестно"))
                                .method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_21462, result.profileUuid != null ? result.profileUuid : "Неизвестно")))
                                .method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("§fНажми чтобы скопировать")))), false);

                        // Auto set uses the profileName decoded from the texture JSON, not the
                        // typed name, so the two can differ. setPlayerSkin refuses a null name.
                        if (finalAutoSet) {
                            try {
                                setPlayerSkin(result.profileName);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }

                    } else {
                        client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §fНе удалось получить скин"), false);
                    }
                }))
                .exceptionally(ex -> {
                    client.execute(() -> {
                        client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §fОшибка: " + ex.getMessage()), false);
                        ex.fillInStackTrace();
                    });
                    return null;
                });
        return 1;
    }

    /**
     * Called off the client thread. It returns null instead of throwing for each expected failure
     * listed where its result is checked.
     */
    private static SkinResult downloadPlayerSkin(String playerName) {
        try {
            class_310 client = class_310.method_1551();
            if (client.method_1562() == null) return null;

            class_640 playerEntry = client.method_1562().method_2874(playerName);
            if (playerEntry == null) return null;

            GameProfile profile = playerEntry.method_2966();
            SkinData skinData = extractSkinData(profile);
            if (skinData == null) return null;

            Files.createDirectories(SKINS_DIR);

            // The typed name is joined with the decoded UUID. For example, "Steve" with no
            // profileId gives "Steve_null", since string concatenation renders null that way.
            String baseFileName = playerName + "_" + skinData.profileUuid;
            Path skinPath = getUniqueFilePath(baseFileName);

            // The whole URL must start with http: or https:, and its host must equal TEXTURES_HOST
            // exactly, so even a subdomain returns null before any connection opens. A URL that
            // URI.create cannot parse throws IllegalArgumentException, which is outside the
            // IOException catch.
            if (!skinData.url.matches("https?:.*") || !TEXTURES_HOST.equals(URI.create(skinData.url).getHost())) return null;
            try (InputStream in = URI.create(skinData.url).toURL().openStream()) {
                // REPLACE_EXISTING only matters if another download takes the same path between
                // getUniqueFilePath's check and this copy.
                Files.copy(in, skinPath, StandardCopyOption.REPLACE_EXISTING);
            }

            return new SkinResult(
                    skinPath.toString(),
                    skinData.hash,
                    skinData.profileUuid,
                    skinData.profileName
            );

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Environment(EnvType.CLIENT)
    private record SkinData(String url, String hash, String profileUuid, String profileName) {
    }

    /**
     * Finds a property named textures, Base64-decodes its value as JSON and reads
     * textures.SKIN.url. profileId and profileName are optional and become null when absent.
     */
    private static SkinData extractSkinData(GameProfile profile) {
        Collection<Property> properties = profile.getProperties().get("textures");
        // Returns null when the profile has no textures property at all.
        if (properties.isEmpty()) return null;

        for (Property prop : properties) {
            if ("textures".equals(prop.getName())) {
                String base64Value = prop.getValue();

                try {
                    // Any decode or parse failure lands in the catch and yields null. This
                    // includes a SKIN entry without url, because get("url") is then null.
                    String json = new String(Base64.getDecoder().decode(base64Value));
                    JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();

                    if (jsonObject.has("textures") &&
                            jsonObject.getAsJsonObject("textures").has("SKIN")) {

                        String url = jsonObject.getAsJsonObject("textures")
                                .getAsJsonObject("SKIN")
                                .get("url")
                                .getAsString();

                        String[] parts = url.split("/");
                        // The hash is the text after the last slash, so a URL ending in
                        // /texture/abc123 gives abc123.
                        String hash = parts[parts.length - 1];

                        // Получаем UUID и ник профиля из JSON
                        String profileUuid = jsonObject.has("profileId") ?
                                jsonObject.get("profileId").getAsString() : null;
                        String profileName = jsonObject.has("profileName") ?
                                jsonObject.get("profileName").getAsString() : null;

                        return new SkinData(url, hash, profileUuid, profileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        // Also reached when no textures property has a textures.SKIN entry.
        return null;
    }

    /**
     * Writes {"default":{"auto-set-skin-command":"skin set {skin}"}}, which is the fallback for
     * servers without their own entry.
     */
    private static void createDefaultServerConfig (Path path) throws IOException {
        Files.createDirectories(path.getParent());

        JsonObject defaultConfig = new JsonObject();

        JsonObject defaultServer = new JsonObject();
        defaultServer.addProperty("auto-set-skin-command", "skin set {skin}");

        defaultConfig.add("default", defaultServer);

        Files.writeString(path, defaultConfig.toString(), StandardCharsets.UTF_8);
    }

    /**
     * Probes baseName.png, then baseName_2.png, baseName_3.png and so on, returning the first path
     * that does not exist. For example, with Steve_u.png and Steve_u_2.png present it returns
     * Steve_u_3.png.
     */
    private static Path getUniqueFilePath(String baseName) {
        Path path = SKINS_DIR.resolve(baseName + ".png");
        if (!Files.exists(path)) return path;

        int counter = 2;
        while (true) {
            path = SKINS_DIR.resolve(baseName + "_" + counter + ".png");
            if (!Files.exists(path)) return path;
            counter++;
        }
    }

    /**
     * Accepts a non-empty value with no whitespace, space-separator or control characters, so the
     * name stays one command token. "Steve" passes, while "Ste ve" and "" fail.
     */
    private static boolean isSingleCommandArgument(String value) {
        if (value.isEmpty()) return false;
        return value.codePoints().noneMatch(c -> Character.isWhitespace(c) || Character.isISOControl(c) || Character.isSpaceChar(c));
    }

    /**
     * Keys in the config are compared with field_3761 of method_1558(). Every outcome other than a
     * sent command ends in a reply through method_7353.
     */
    private static void setPlayerSkin(String skinName) throws IOException {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        Path serverConfiguratorPath = Paths.get("config", "skin-sync", "server-configurator.json");

        // The default file is written only when absent, so existing edits are never overwritten.
        if (!Files.exists(serverConfiguratorPath)) {
            createDefaultServerConfig(serverConfiguratorPath);
        }

        class_642 serverInfo = client.method_1558();

        if (serverInfo != null && serverInfo.field_3761 != null) {
            String currentServerAddress = serverInfo.field_3761;

            try {
                // Читаем JSON файл
                String content = Files.readString(serverConfiguratorPath, StandardCharsets.UTF_8);
                JsonObject config = JsonParser.parseString(content).getAsJsonObject();

                // Ищем настройки сервера
                JsonObject serverConfig;
                // The lookup is an exact, case-sensitive match on the address string. A miss warns
                // and then tries "default".
                if (config.has(currentServerAddress)) {
                    serverConfig = config.getAsJsonObject(currentServerAddress);
                } else {
                    client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §cПредупреждение: настройки для сервера §e" + currentServerAddress + " §cне найдены в server-configurator. Будет использована команда по умолчанию"), false);
                    if (config.has("default")) {
                        serverConfig = config.getAsJsonObject("default");
                    } else {
                        client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §cОшибка: раздел 'default' не найден в server-configurator"), false);
                        return;
                    }
                }



                if (serverConfig.has("auto-set-skin-command")) {
                    String commandTemplate = serverConfig.get("auto-set-skin-command").getAsString();
                    // The name is checked only after a template was found. A null or multi-token
                    // name stops here and nothing is sent.
                    if (skinName == null || !isSingleCommandArgument(skinName)) {
                        client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §cОшибка: недопустимый ник скина"), false);
                        return;
                    }
                    // replace substitutes every {skin} occurrence, and a template without {skin}
                    // is sent unchanged.
                    String command = commandTemplate.replace("{skin}", skinName);

                    client.field_1724.field_3944.method_45730(command);
                } else {
                    client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §cОшибка: ключ auto-set-skin-command не найден в server-configurator"), false);
                }

            } catch (IOException e) {
                client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §cОшибка чтения server-configurator: " + e.getMessage()), false);
                e.fillInStackTrace();
            } catch (Exception e) {
                client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §cОшибка: " + e.getMessage()), false);
                e.fillInStackTrace();
            }
        } else {
            client.field_1724.method_7353(class_2561.method_43470("§6[SkinSync] §cОшибка: не удалось получить адрес сервера"), false);
        }
    }
}
