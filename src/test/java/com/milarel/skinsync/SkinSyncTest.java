/*
 * Drives the mod end to end: each test starts the client with Main.start, types chat lines through
 * Main.type, then checks the player's chat, the files under config/skin-sync and the commands the
 * network handler recorded. A static loopback HTTP server, started by the first test and then
 * reused, serves the PNG bytes as Alice's skin, while Bob has no skin data. The configurator file
 * is deleted before every test. player() must be read after the run it inspects, since each
 * Main.start installs a new player.
 */
package com.milarel.skinsync;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.Main;
import net.minecraft.class_310;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The mod as the launcher loads it, on a server where Alice wears a skin served from this machine and Bob none. */
class SkinSyncTest {

    private static final Path CONFIGURATOR = Path.of("config", "skin-sync", "server-configurator.json");
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    /**
     * Static because JUnit makes a new instance for each test method, and the server stays up for
     * the whole run.
     */
    private static HttpServer skinServer;
    /**
     * This id is fresh for each test instance, so Alice_<id>.png names never meet files left by
     * another test and the second save in a test gets the _2 suffix.
     */
    private final String skinUuid = UUID.randomUUID().toString().replace("-", "");

    @BeforeEach
    void serveSkinWithoutConfigurator() throws Exception {
        Files.deleteIfExists(CONFIGURATOR);
        if (skinServer != null) return;
        skinServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        skinServer.createContext("/skin.png", exchange -> {
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        skinServer.start();
    }

    /** The chat once the lines are typed, Alice wearing the given skin nick. */
    private List<String> chat(String skinNick, String... lines) throws Exception {
        String alice = "Alice=" + skinNick + "," + skinUuid + ",http://127.0.0.1:" + skinServer.getAddress().getPort() + "/skin.png";
        var dispatcher = Main.start("--server", "play.example.net", "Steve", alice, "Bob");
        for (String line : lines) Main.type(dispatcher, line);
        // Strips the 15-character prefix that every mod message begins with.
        return player().chat.stream().map(text -> text.text.substring("§6[SkinSync] §f".length())).toList();
    }

    private static class_746 player() {
        return class_310.method_1551().field_1724;
    }

    @Test
    void entrypointsLogCreateSongsAndRegisterGetskin() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The finally block restores standard error even when the assertion fails.
        System.setErr(new PrintStream(log, true));
        try {
            assertEquals("Поиск скина для Bob...", chat("Notch", "/getskin Bob").get(0));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Hello Fabric world!"));
        assertTrue(Files.isDirectory(Path.of("config", "skin-sync", "songs")));
    }

    @Test
    void completionSuggestsTheMatchingPlayersOfTheWorld() throws Exception {
        // Matches 'al' against the world's players without regard to case and keeps their order,
        // which leaves out Steve and Bob.
        assertEquals("[Alice, Albert]", Main.type(Main.start("Steve", "Alice", "Albert", "Bob"), "/getskin al\t"));
    }

    @Test
    void getskinSavesTheServedSkinUnderAFreeNameAndPrintsWhatToCopy() throws Exception {
        // Saving twice gives Alice_<id>.png first, then Alice_<id>_2.png as the next free name.
        List<String> chat = chat("Notch", "/getskin Alice", "/getskin Alice");
        Path second = Path.of("config", "skin-sync", "skins", "Alice_" + skinUuid + "_2.png");
        assertArrayEquals(PNG, Files.readAllBytes(Path.of(second.toString().replace("_2.", "."))));
        assertArrayEquals(PNG, Files.readAllBytes(second));
        // These three lines are the second save's report, since the first of them copies the _2
        // path on click.
        assertEquals(List.of("Скин сохранён", "Ник скина: §eNotch", "UUID: §e" + skinUuid), chat.subList(5, 8));
        assertEquals(List.of(second.toString(), "Notch", skinUuid), player().chat.subList(5, 8).stream().map(text -> text.style.click().value()).toList());
    }

    @Test
    void autoSetSendsTheServersCommandElseTheDefaultOne() throws Exception {
        // With no configurator, entry 4 reports nothing found for this server, and the mod writes
        // the default file and sends its command with {skin} filled in.
        assertTrue(chat("Notch", "/getskin Alice true").get(4).contains("play.example.net §cне найдены"));
        assertEquals("{\"default\":{\"auto-set-skin-command\":\"skin set {skin}\"}}", Files.readString(CONFIGURATOR));
        assertEquals(List.of("skin set Notch"), player().field_3944.sentCommands());

        // An entry keyed by the current server address is used directly, so the not-found line is
        // gone and four chat lines remain.
        Files.writeString(CONFIGURATOR, "{\"play.example.net\":{\"auto-set-skin-command\":\"skins use {skin}\"}}");
        assertEquals(4, chat("Notch", "/getskin Alice true").size());
        assertEquals(List.of("skins use Notch"), player().field_3944.sentCommands());
    }

    @Test
    void getskinReportsWhatItCannotGet() throws Exception {
        // Without --server there is no server entry, so the first message, prefix included, is the
        // not-connected one.
        Main.type(Main.start("Steve", "Alice"), "/getskin Alice");
        assertEquals("§6[SkinSync] §fВы не подключены к серверу", player().chat.get(0).text);
        assertEquals("Не удалось получить скин", chat("Notch", "/getskin Nobody").get(1));
        assertEquals("Не удалось получить скин", chat("Notch", "/getskin Bob").get(1));
        Main.type(Main.start("--server", "a", "Steve", "Eve=Notch,0,file:/etc/hosts"), "/getskin Eve");
        assertTrue(player().chat.get(1).text.endsWith("Не удалось получить скин"));
    }

    @Test
    void autoSetReportsABadSkinNickOrConfigurator() throws Exception {
        // Main splits players only on '=' and ',', so this nick keeps its space.
        assertTrue(chat("Not ch", "/getskin Alice true").get(5).endsWith("недопустимый ник скина"));
        Files.writeString(CONFIGURATOR, "{\"other.net\":{}}");
        assertTrue(chat("Notch", "/getskin Alice true").get(5).contains("'default' не найден"));
        Files.writeString(CONFIGURATOR, "{\"play.example.net\":{}}");
        assertTrue(chat("Notch", "/getskin Alice true").get(4).contains("auto-set-skin-command не найден"));
        Files.writeString(CONFIGURATOR, "{");
        assertTrue(chat("Notch", "/getskin Alice true").get(4).startsWith("Ошибка: "));
        // player() belongs to the last run, so this covers the invalid-JSON case.
        assertTrue(player().field_3944.sentCommands().isEmpty());
    }
}
