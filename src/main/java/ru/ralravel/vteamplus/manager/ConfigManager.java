/*
 * Holds the mod's settings as public static fields and persists them, together with the friend,
 * enemy and loot lists, to teams.json in a vteamplus folder under the Fabric config directory.
 * save builds the whole JSON tree from current state and overwrites the file; load reads it back,
 * filling the managers and the loot list and assigning each setting that is present, so absent
 * keys keep their field defaults. load adds to the manager sets without clearing them, so a second
 * call merges rather than replaces. A file with an older or missing version is rewritten after
 * loading.
 */
package ru.ralravel.vteamplus.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import ru.ralravel.vteamplus.Vteamplus;
import ru.ralravel.vteamplus.util.TeamUtils;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("vteamplus");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("teams.json");

    /**
     * Written on every save; load treats a file without the field as version 1 and rewrites any
     * lower version in the current layout.
     */
    private static final int CURRENT_CONFIG_VERSION = 3;

    /**
     * Read directly by other code; enemiesEnabled false makes every EnemyManager.isEnemy overload
     * return false.
     */
    public static boolean friendsEnabled = true;
    public static boolean enemiesEnabled = true;
    public static boolean lootEnabled = true;
    public static boolean antiFFWarningEnabled = true;
    public static boolean ghostModeEnabled = false;
    public static boolean smartHitboxEnabled = true;

    public static int lookVectorStyle = 2;
    public static float lookVectorScale = 1.0f;
    public static int lookVectorColorMode = 0;
    public static int lookVectorCustomColor = 0xFF0000FF;

    /**
     * Colors are plain ints and go into the JSON as signed numbers, e.g. 0xFFFF0000 is written and
     * read back as -65536.
     */
    public static int colorFriend = 0xFF00FF00;
    public static int colorEnemy = 0xFFFF0000;
    public static int colorLoot = 0xFFFFFF00;

    /**
     * Keys are kept verbatim as found under colors.customLoot; load replaces the whole map only
     * when that object is present.
     */
    public static Map<String, Integer> customLootColors = new HashMap<>();

    public static void save() {
        try {
            // Created on first save; writing the file below would fail without it.
            if (!Files.exists(CONFIG_DIR)) Files.createDirectories(CONFIG_DIR);
            JsonObject root = new JsonObject();
            root.addProperty("version", CURRENT_CONFIG_VERSION);

            // Names and UUIDs go in separate arrays because the managers keep them in separate
            // sets.
            JsonObject friendsObj = new JsonObject();
            JsonArray friendNames = new JsonArray();
            JsonArray friendUUIDs = new JsonArray();
            for (String name : FriendManager.getInstance().getFriends()) friendNames.add(name);
            for (UUID uuid : FriendManager.getInstance().getFriendUUIDs()) friendUUIDs.add(uuid.toString());
            friendsObj.add("names", friendNames);
            friendsObj.add("uuids", friendUUIDs);
            root.add("friends", friendsObj);

            JsonObject enemiesObj = new JsonObject();
            JsonArray enemyNames = new JsonArray();
            JsonArray enemyUUIDs = new JsonArray();
            for (String name : EnemyManager.getInstance().getEnemies()) enemyNames.add(name);
            for (UUID uuid : EnemyManager.getInstance().getEnemyUUIDs()) enemyUUIDs.add(uuid.toString());
            enemiesObj.add("names", enemyNames);
            enemiesObj.add("uuids", enemyUUIDs);
            root.add("enemies", enemiesObj);

            JsonArray lootArray = new JsonArray();
            // Items are stored as registry ids in namespace:path form, which load parses back with
            // Identifier.tryParse.
            for (Item item : TeamUtils.getImportantLoot()) lootArray.add(BuiltInRegistries.ITEM.getKey(item).toString());
            root.add("loot", lootArray);

            JsonObject settings = new JsonObject();
            settings.addProperty("friendsEnabled", friendsEnabled);
            settings.addProperty("enemiesEnabled", enemiesEnabled);
            settings.addProperty("lootEnabled", lootEnabled);
            settings.addProperty("antiFFWarningEnabled", antiFFWarningEnabled);
            settings.addProperty("ghostModeEnabled", ghostModeEnabled);
            settings.addProperty("smartHitboxEnabled", smartHitboxEnabled);
            settings.addProperty("lookVectorStyle", lookVectorStyle);
            settings.addProperty("lookVectorScale", lookVectorScale);
            settings.addProperty("lookVectorColorMode", lookVectorColorMode);
            root.add("settings", settings);

            JsonObject colors = new JsonObject();
            colors.addProperty("friend", colorFriend);
            colors.addProperty("enemy", colorEnemy);
            colors.addProperty("lootDefault", colorLoot);
            // The custom look-vector color sits under colors, not settings, and load reads it from
            // there.
            colors.addProperty("lookVectorCustom", lookVectorCustomColor);

            JsonObject customLoot = new JsonObject();
            for (Map.Entry<String, Integer> entry : customLootColors.entrySet()) {
                customLoot.addProperty(entry.getKey(), entry.getValue());
            }
            colors.add("customLoot", customLoot);
            root.add("colors", colors);

            // The whole file is overwritten each time; an IOException is only logged, and the
            // in-memory state is left as it is.
            Files.writeString(CONFIG_FILE, GSON.toJson(root));
        } catch (IOException e) {
            Vteamplus.LOGGER.error("Failed to save config", e);
        }
    }

    public static void load() {
        try {
            // First run: default loot is set up and saved at once so a complete file exists next
            // time.
            if (!Files.exists(CONFIG_FILE)) {
                TeamUtils.initDefaultLoot();
                save();
                return;
            }

            String content = Files.readString(CONFIG_FILE);
            // A file whose top level is not a JSON object throws here and is handled by the catch
            // at the end.
            JsonObject root = JsonParser.parseString(content).getAsJsonObject();

            // Example: a file with no version field gives 1, which is below 3, so the migration
            // message is logged here and the file is saved again at the end.
            int version = root.has("version") ? root.get("version").getAsInt() : 1;
            if (version < CURRENT_CONFIG_VERSION) {
                Vteamplus.LOGGER.info("Config version mismatch (old: " + version + ", new: " + CURRENT_CONFIG_VERSION + "). Migrating...");
            }

            if (root.has("friends")) {
                JsonObject friendsObj = root.getAsJsonObject("friends");
                if (friendsObj.has("names")) {
                    for (JsonElement el : friendsObj.getAsJsonArray("names"))
                        FriendManager.getInstance().loadFriend(el.getAsString());
                }
                if (friendsObj.has("uuids")) {
                    for (JsonElement el : friendsObj.getAsJsonArray("uuids")) {
                        // Each UUID is parsed on its own, so one malformed string is skipped
                        // without losing the rest.
                        try {
                            FriendManager.getInstance().loadFriendUUID(UUID.fromString(el.getAsString()));
                        } catch (Exception ignored){}
                    }
                }
            }

            if (root.has("enemies")) {
                JsonObject enemiesObj = root.getAsJsonObject("enemies");
                if (enemiesObj.has("names")) {
                    // loadEnemy adds without saving; addEnemy here would rewrite the file for
                    // every entry while it is still only half read.
                    for (JsonElement el : enemiesObj.getAsJsonArray("names"))
                        EnemyManager.getInstance().loadEnemy(el.getAsString());
                }
                if (enemiesObj.has("uuids")) {
                    for (JsonElement el : enemiesObj.getAsJsonArray("uuids")) {
                        try {
                            EnemyManager.getInstance().loadEnemyUUID(UUID.fromString(el.getAsString()));
                        } catch (Exception ignored){}
                    }
                }
            }

            // Cleared first so repeated loads don't stack; a file with no loot key gets the
            // defaults, while an empty loot array leaves the list empty.
            TeamUtils.clearLoot();
            if (root.has("loot")) {
                JsonArray lootArray = root.getAsJsonArray("loot");
                for(JsonElement el : lootArray) {
                    // tryParse returns null for an invalid id, and that entry is skipped. An unknown
                    // id resolves to the registry's default, air, and is skipped too.
                    Identifier id = Identifier.tryParse(el.getAsString());
                    if(id != null) {
                        Item item = BuiltInRegistries.ITEM.getValue(id);
                        if(item != null && item != Items.AIR) TeamUtils.addLoot(item);
                    }
                }
            } else {
                TeamUtils.initDefaultLoot();
            }

            if (root.has("settings")) {
                JsonObject settings = root.getAsJsonObject("settings");
                // Every key is optional: a file written before smartHitboxEnabled existed keeps
                // that field at its default true.
                if (settings.has("friendsEnabled")) friendsEnabled = settings.get("friendsEnabled").getAsBoolean();
                if (settings.has("enemiesEnabled")) enemiesEnabled = settings.get("enemiesEnabled").getAsBoolean();
                if (settings.has("lootEnabled")) lootEnabled = settings.get("lootEnabled").getAsBoolean();
                if (settings.has("antiFFWarningEnabled")) antiFFWarningEnabled = settings.get("antiFFWarningEnabled").getAsBoolean();
                if (settings.has("ghostModeEnabled")) ghostModeEnabled = settings.get("ghostModeEnabled").getAsBoolean();
                if (settings.has("smartHitboxEnabled")) smartHitboxEnabled = settings.get("smartHitboxEnabled").getAsBoolean();
                if (settings.has("lookVectorStyle")) lookVectorStyle = settings.get("lookVectorStyle").getAsInt();
                if (settings.has("lookVectorScale")) lookVectorScale = settings.get("lookVectorScale").getAsFloat();
                if (settings.has("lookVectorColorMode")) lookVectorColorMode = settings.get("lookVectorColorMode").getAsInt();
            }

            if (root.has("colors")) {
                JsonObject colors = root.getAsJsonObject("colors");
                if (colors.has("friend")) colorFriend = colors.get("friend").getAsInt();
                if (colors.has("enemy")) colorEnemy = colors.get("enemy").getAsInt();
                if (colors.has("lootDefault")) colorLoot = colors.get("lootDefault").getAsInt();
                if (colors.has("lookVectorCustom")) lookVectorCustomColor = colors.get("lookVectorCustom").getAsInt();

                if (colors.has("customLoot")) {
                    // Cleared only when customLoot is present, so a file without it leaves the
                    // current map untouched.
                    customLootColors.clear();
                    JsonObject customLoot = colors.getAsJsonObject("customLoot");
                    for (String key : customLoot.keySet()) {
                        customLootColors.put(key, customLoot.get(key).getAsInt());
                    }
                }
            }

            // Rewrites older files with version 3 and every current field; a file already at
            // version 3 is not rewritten.
            if (version < CURRENT_CONFIG_VERSION) save();
        } catch (Exception e) {
            // Any failure, parse errors included, is only logged and followed by default loot;
            // fields assigned before the failure keep their new values, and the file is not
            // rewritten.
            Vteamplus.LOGGER.error("Failed to load config", e);
            TeamUtils.initDefaultLoot();
        }
    }
}
