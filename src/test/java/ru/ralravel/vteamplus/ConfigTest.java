/*
 * Checks what the mod writes at start and how ConfigManager.load reads teams.json back. The first
 * test relies on startLog and on the file written during ClientTest's single start. The other
 * tests write teams.json by hand, call load, and usually save again so that the parsed state can
 * be read back from the file. The cases cover a full round trip of lists, settings and colours,
 * loot filtering, a missing loot key, the rewrite of files with no version or version 2, and text
 * that is not JSON.
 */
package ru.ralravel.vteamplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;

import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.EnemyManager;
import ru.ralravel.vteamplus.manager.FriendManager;
import ru.ralravel.vteamplus.util.TeamUtils;

/** Jobs 1 and 5: the mod's start, and teams.json read back. */
class ConfigTest extends ClientTest {
    /**
     * The eight default loot ids, compared as a set because the tests do not check the order they
     * are saved in.
     */
    private static final Set<String> DEFAULT_LOOT = Set.of("minecraft:totem_of_undying", "minecraft:enchanted_golden_apple",
            "minecraft:golden_apple", "minecraft:end_crystal", "minecraft:ender_pearl", "minecraft:elytra",
            "minecraft:netherite_ingot", "minecraft:diamond");

    @Test
    void startWritesTheDefaultsRegistersCommandsAndKeyAndLogsCounts() throws IOException {
        assertTrue(startLog.contains("VTeamPlus initialized!"), startLog);
        // Both counts are 0 because startGame deleted the config directory before the game
        // started.
        assertTrue(startLog.contains("Friends loaded: 0"), startLog);
        assertTrue(startLog.contains("Enemies loaded: 0"), startLog);
        assertEquals(3, teams().get("version").getAsInt());
        assertEquals(DEFAULT_LOOT, new TreeSet<>(savedLoot()));
        assertEquals(5, command("/vteam").size());
        // The screen key is found by its translation name among all registered mappings.
        assertTrue(KeyMapping.ALL.stream().anyMatch(key -> key.getName().equals("key.vteamplus.open")));
    }

    @Test
    void everythingSavedIsReadBack() throws IOException {
        command("/f Steve");
        command("/e Alex");
        // Each value differs from the reset state, so reading it back proves that load set it.
        ConfigManager.ghostModeEnabled = true;
        ConfigManager.lookVectorStyle = 3;
        ConfigManager.lookVectorScale = 1.5f;
        ConfigManager.colorEnemy = 0xFF123456;
        ConfigManager.customLootColors.put("minecraft:diamond", 0xFFABCDEF);
        ConfigManager.save();
        // Kept as text because resetState below saves the defaults over the file.
        String saved = Files.readString(TEAMS);

        resetState();
        // Loaded into memory after the reset and before the saved file is restored, to see whether
        // load replaces the friend set or adds to it.
        FriendManager.getInstance().loadFriend("stale");
        Files.writeString(TEAMS, saved);
        ConfigManager.load();
        // "stale" is still there, so load adds the saved names to the friends already held rather
        // than replacing them.
        assertEquals(Set.of("steve", "stale"), FriendManager.getInstance().getFriends());
        assertEquals(Set.of("alex"), EnemyManager.getInstance().getEnemies());
        assertTrue(ConfigManager.ghostModeEnabled);
        assertEquals(3, ConfigManager.lookVectorStyle);
        assertEquals(1.5f, ConfigManager.lookVectorScale);
        assertEquals(0xFF123456, ConfigManager.colorEnemy);
        assertEquals(0xFFABCDEF, ConfigManager.customLootColors.get("minecraft:diamond"));
    }

    @Test
    void lootIsReadAsWrittenAndAMissingLootKeyGivesTheDefaults() throws IOException {
        // "not an id" is dropped, and the defaults are not merged in, so the loot read is exactly
        // ["minecraft:bow"].
        Files.writeString(TEAMS, "{\"version\": 3, \"loot\": [\"minecraft:bow\", \"not an id\"]}");
        ConfigManager.load();
        assertEquals(List.of("minecraft:bow"), savedLootAfterSave());
        Files.writeString(TEAMS, "{\"version\": 3}");
        ConfigManager.load();
        assertEquals(DEFAULT_LOOT, new TreeSet<>(savedLootAfterSave()));
    }

    @Test
    void olderFilesAreRewrittenAtVersionThree() throws IOException {
        // Two older shapes: no "version" key at all, and version 2.
        for (String older : List.of("{\"friends\": {\"names\": [\"Old\"]}}", "{\"version\": 2, \"friends\": {\"names\": [\"Old\"]}}")) {
            Files.writeString(TEAMS, older);
            ConfigManager.load();
            JsonObject rewritten = teams();
            assertEquals(3, rewritten.get("version").getAsInt(), older);
            // The rewritten file holds the name in lower case, "old", not "Old" as written.
            assertEquals(List.of("old"), savedNames("friends"), older);
            assertTrue(rewritten.has("settings") && rewritten.has("colors"), older);
        }
        Files.writeString(TEAMS, "{\"version\": 3, \"friends\": {\"names\": [\"Old\"]}}");
        ConfigManager.load();
        // Version 3 is not rewritten, so the file keeps only its two keys, version and friends.
        assertEquals(2, teams().size(), "a current file is left as it is");
    }

    @Test
    void anUnreadableFileFallsBackToTheDefaultLoot() throws IOException {
        // Loot is emptied first, so any defaults in the result must come from load's fallback and
        // not from leftover state.
        TeamUtils.clearLoot();
        Files.writeString(TEAMS, "{ not json");
        ConfigManager.load();
        assertEquals(DEFAULT_LOOT, new TreeSet<>(savedLootAfterSave()));
    }

    /**
     * Saves and reads the file back, so the test sees ConfigManager's loot in memory through
     * teams.json.
     */
    private static List<String> savedLootAfterSave() throws IOException {
        ConfigManager.save();
        return savedLoot();
    }
}
