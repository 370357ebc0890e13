/*
 * Base class for the mod's client tests. The BeforeAll hook wipes the config directory and starts
 * the game once while capturing standard error into startLog. It keeps the Minecraft instance in a
 * static field that every subclass shares. The BeforeEach hook clears both name lists, restores
 * the default loot and the settings the tests change, saves them, closes any screen and empties
 * the chat, so each test starts from the same teams.json. Helpers run chat commands and return
 * what they printed, read teams.json back through Gson, and build players.
 */
package ru.ralravel.vteamplus;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.EnemyManager;
import ru.ralravel.vteamplus.manager.FriendManager;
import ru.ralravel.vteamplus.util.TeamUtils;

/**
 * Starts the stand-in game with the mod once for each test class (surefire gives each class its own
 * JVM, under the loader's agent), from a game directory with no config, and resets the mod's state
 * before each test.
 */
public abstract class ClientTest {
    /**
     * Relative path, so it resolves against the working directory, the same directory whose config
     * folder startGame wipes.
     */
    protected static final Path TEAMS = Path.of("config", "vteamplus", "teams.json");
    protected static Minecraft minecraft;
    /** What the game logged while it started. */
    protected static String startLog;

    @BeforeAll
    static void startGame() throws IOException {
        // The check is needed because Files.walk throws when its start path does not exist.
        if (Files.exists(Path.of("config"))) {
            try (Stream<Path> files = Files.walk(Path.of("config"))) {
                // Reverse order lists every entry before the directory holding it, and
                // Files.delete refuses a directory that is not empty.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            }
        }
        // The real stream is restored in the finally block, so a start that throws does not leave
        // later output captured.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            minecraft = Main.start("Player");
        } finally {
            System.setErr(err);
        }
        // Read only after the stream is restored, so startLog holds exactly what start wrote to
        // standard error.
        startLog = log.toString();
    }

    @BeforeEach
    void resetState() {
        // resetState also runs before each subclass's own BeforeEach, so anything those hooks add,
        // such as MixinTest's friend, is added after this reset.
        FriendManager.getInstance().clearFriends();
        EnemyManager.getInstance().clearEnemies();
        TeamUtils.initDefaultLoot();
        ConfigManager.customLootColors.clear();
        ConfigManager.friendsEnabled = ConfigManager.enemiesEnabled = ConfigManager.lootEnabled = true;
        ConfigManager.antiFFWarningEnabled = ConfigManager.smartHitboxEnabled = true;
        ConfigManager.ghostModeEnabled = false;
        ConfigManager.lookVectorStyle = 2;
        ConfigManager.lookVectorScale = 1.0f;
        ConfigManager.lookVectorColorMode = 0;
        // Saved after every field is set, so teams.json on disk matches the reset state before the
        // test reads it.
        ConfigManager.save();
        minecraft.setScreen(null);
        // Emptying the chat here and in command means each command call returns only the lines it
        // caused.
        minecraft.gui.getChat().clear();
    }

    /** Runs a chat command and answers the chat lines it printed, without formatting codes. */
    protected static List<String> command(String line) {
        // sendCommand takes the command without its slash, so line must start with one; an empty
        // line throws.
        minecraft.getConnection().sendCommand(line.substring(1));
        List<String> chat = new ArrayList<>();
        for (Component message : minecraft.gui.getChat()) chat.add(plain(message));
        // Cleared after reading, so the next call does not see these lines again.
        minecraft.gui.getChat().clear();
        return chat;
    }

    protected static String plain(Component message) {
        // Drops each section sign and the character after it, so "§aSteve" becomes "Steve".
        return message.getString().replaceAll("§.", "");
    }

    protected static JsonObject teams() throws IOException {
        return JsonParser.parseString(Files.readString(TEAMS)).getAsJsonObject();
    }

    /** The names that teams.json holds in "friends" or "enemies". */
    protected static List<String> savedNames(String list) throws IOException {
        // A missing list object ends in an exception here, not an empty list.
        return strings(teams().getAsJsonObject(list).getAsJsonArray("names"));
    }

    protected static List<String> savedLoot() throws IOException {
        return strings(teams().getAsJsonArray("loot"));
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        for (var element : array) strings.add(element.getAsString());
        return strings;
    }

    protected static Player player(String name) {
        // A fresh random UUID each time, so two players with the same name are still separate
        // profiles; the tests only match by name.
        return new Player(new GameProfile(UUID.randomUUID(), name));
    }
}
