/*
 * Opens the VTeam screen the way a player would, by clicking the V key mapping and running one
 * tick. The tests then call the screen's key, character, click and wheel handlers directly.
 * frame() extracts one render and returns its strings without formatting codes; the tests use it
 * both to check labels and to find which name sits in which row. All positions are fixed GUI
 * coordinates: tab buttons on y 460, list rows from y 48 at 14 apart, and settings rows from y 50
 * at 24 apart. Every change is checked in the managers, in teams.json, or in both, right after the
 * input.
 */
package ru.ralravel.vteamplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.PlayerInfo;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.EnemyManager;
import ru.ralravel.vteamplus.manager.FriendManager;
import ru.ralravel.vteamplus.screen.VTeamScreen;

/**
 * Jobs 6 to 8: the VTeam screen, opened by its key and a client tick, used with keys, typing,
 * clicks and the wheel at the stand-in window's 640 by 480 GUI size.
 */
class ScreenTest extends ClientTest {
    /** Centres of the tab buttons, of the first list row and of the settings rows. */
    private static final int TAB_Y = 460, FRIENDS_X = 224, ENEMIES_X = 288, LOOT_X = 352, SETTINGS_X = 416;
    /**
     * Row n of the list is centred at ROW_Y + n * ROW_H, so the second row (n = 1) is at y 62.
     */
    private static final int ROW_Y = 48, ROW_H = 14;

    @BeforeEach
    void openScreen() {
        // The click only queues the key; the screen appears on the next tick.
        KeyMapping.click(GLFW.GLFW_KEY_V);
        assertNull(minecraft.screen, "the screen opens on the tick");
        minecraft.tick();
        assertTrue(minecraft.screen instanceof VTeamScreen);
    }

    private static void key(int key) {
        minecraft.screen.keyPressed(new KeyEvent(key, 0, 0));
    }

    private static void type(String text) {
        // Sent by code point, so a character outside the basic plane still arrives as one event.
        text.codePoints().forEach(c -> minecraft.screen.charTyped(new CharacterEvent(c, 0)));
    }

    private static void enter(String text) {
        type(text);
        key(GLFW.GLFW_KEY_ENTER);
    }

    private static void click(double x, double y) {
        minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    private static List<String> frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The pointer is placed at -1, -1, outside the GUI area.
        minecraft.screen.extractRenderState(graphics, -1, -1, 0f);
        return graphics.getText().stream().map(text -> text.replaceAll("§.", "")).toList();
    }

    private static Set<String> friends() {
        return FriendManager.getInstance().getFriends();
    }

    private static Set<String> loot() throws IOException {
        // A set, because the loot tests do not check the saved order.
        return Set.copyOf(savedLoot());
    }

    @Test
    void theKeyOpensTheScreenInEnglishAndEscapeGoesBack() {
        // The screen opens on the Friends tab with the list on and empty.
        assertTrue(frame().containsAll(List.of("VTeamPlus", "Friends [ON]", "Total: 0", "The list is empty",
                "Friends", "Enemies", "Loot", "Settings", "Player name or @all, Enter to add or remove")), frame().toString());
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(minecraft.screen);
    }

    @Test
    void enterAddsOrRemovesANameOnTheFriendsAndEnemiesTabs() throws IOException {
        command("/e Alex");
        // Alex starts as an enemy, so Enter on the Friends tab moves him to friends.
        enter("Alex");
        assertEquals(List.of("alex"), savedNames("friends"));
        assertEquals(List.of(), savedNames("enemies"));
        // A second Enter with the name in any case removes it again.
        enter("ALEX");
        assertEquals(Set.of(), friends());
        enter("Steve");
        // After the tab switch, the same Enter puts Steve among enemies and takes him out of
        // friends.
        click(ENEMIES_X, TAB_Y);
        enter("Steve");
        assertEquals(List.of("steve"), savedNames("enemies"));
        assertEquals(List.of(), savedNames("friends"));
        enter("steve");
        assertEquals(Set.of(), EnemyManager.getInstance().getEnemies());
    }

    @Test
    void suggestionsOfferAllAndOnlinePlayersPickedWithUpDownAndTab() {
        for (String name : List.of("Steve", "Stella", "Bob")) {
            minecraft.getConnection().addPlayer(new PlayerInfo(new GameProfile(UUID.randomUUID(), name)));
        }
        // "st" offers the two online names starting with it, ignoring case; Bob and "@all" do not
        // match.
        type("st");
        List<String> shown = frame();
        assertTrue(shown.containsAll(List.of("Stella", "Steve")) && !shown.contains("Bob") && !shown.contains("@all"), shown.toString());
        // Up from no selection goes to the last, Tab wraps to the first, Down steps on.
        key(GLFW.GLFW_KEY_UP);
        key(GLFW.GLFW_KEY_TAB);
        key(GLFW.GLFW_KEY_DOWN);
        key(GLFW.GLFW_KEY_ENTER);
        // Up selects Steve, Tab wraps to Stella, and Down returns to Steve. Enter adds the
        // selected suggestion, not the typed "st".
        assertEquals(Set.of("steve"), friends());
        type("@");
        // "@" offers "@all"; Down from no selection picks the first entry.
        key(GLFW.GLFW_KEY_DOWN);
        key(GLFW.GLFW_KEY_ENTER);
        assertEquals(Set.of("steve", "@all"), friends());
    }

    @Test
    void aClickOnARowRemovesItAndOnTheStatusLineTogglesTheList() throws IOException {
        for (String name : List.of("a", "b", "c")) command("/f " + name);
        // y 62 is the second row, so "b" is removed.
        click(300, ROW_Y + ROW_H);
        assertEquals(Set.of("a", "c"), friends());
        // y 30 is the status line; the click flips the current tab's list and saves the change at
        // once.
        click(320, 30);
        assertFalse(ConfigManager.friendsEnabled);
        assertFalse(teams().getAsJsonObject("settings").get("friendsEnabled").getAsBoolean());
        assertTrue(frame().contains("Friends [OFF]"));
        click(ENEMIES_X, TAB_Y);
        // The same spot on the Enemies tab flips the enemy list instead.
        click(320, 30);
        assertFalse(ConfigManager.enemiesEnabled);
    }

    @Test
    void theWheelScrollsALongListWithinItsEnds() {
        // Forty names, p00 to p39, are more than the 27 rows that fit.
        for (int i = 0; i < 40; i++) FriendManager.getInstance().addFriend(String.format("p%02d", i));
        // One wheel notch downwards moves the list by one row.
        minecraft.screen.mouseScrolled(300, 100, 0, -1);
        assertEquals("p01", firstRow());
        // A large scroll stops at 40 minus 27, offset 13.
        minecraft.screen.mouseScrolled(300, 100, 0, -100);
        // 27 rows fit between y 40 and 420, so the list stops at p13.
        assertEquals("p13", firstRow());
        // Clicking the top row removes p13.
        click(300, ROW_Y);
        assertFalse(friends().contains("p13"));
        // A large upward scroll stops at offset 0.
        minecraft.screen.mouseScrolled(300, 100, 0, 100);
        assertEquals("p00", firstRow());
    }

    @Test
    void theListShowsItsFirstAndLastRowsAfterARemovalAndAtAnotherHeight() {
        // Twenty-eight names, one more than fits.
        for (int i = 0; i < 28; i++) FriendManager.getInstance().addFriend(String.format("p%02d", i));
        minecraft.screen.mouseScrolled(300, 100, 0, -1);
        // p01 is at the top after one notch, so this click removes it. That leaves 27 names, which
        // fit, and the offset falls back to 0.
        click(300, ROW_Y);
        assertEquals("p00", firstRow(), "27 names fit in 27 rows");
        // At height 478 the list holds 26 rows, down to y 406, and the strip below them hits nothing.
        minecraft.screen.init(minecraft, 640, 478);
        // The click removes nothing, so 27 names remain.
        click(300, 410);
        assertEquals(27, friends().size());
        minecraft.screen.mouseScrolled(300, 100, 0, -100);
        // Scrolling to the end at the new height brings the last name, p27, into view.
        assertTrue(frame().contains("p27"));
    }

    private static String firstRow() {
        List<String> shown = frame();
        // The first row is the text drawn right after the "Total: N" line.
        return shown.get(shown.indexOf("Total: " + friends().size()) + 1);
    }

    @Test
    void lootEnterTogglesAnItemByIdWithTheMinecraftDefault() throws IOException {
        click(LOOT_X, TAB_Y);
        assertTrue(frame().contains("Item id, optionally #RRGGBB, Enter to add or remove"));
        // A bare id gets "minecraft:" added, so this removes the default diamond; the next Enter
        // adds it back.
        enter("diamond");
        assertFalse(loot().contains("minecraft:diamond"));
        enter("minecraft:diamond");
        assertTrue(loot().contains("minecraft:diamond"));
        enter("minecraft:bow");
        enter("air");
        enter("Not An Id");
        // The eight defaults plus the bow make 9, so "air" and "Not An Id" added nothing.
        assertEquals(9, loot().size());
    }

    @Test
    void aLootColourIsTakenOnlyAsHashAndSixHexDigits() throws IOException {
        click(LOOT_X, TAB_Y);
        // Six hex digits after "#" become the colour, with alpha FF added: 0xFFFF8800.
        enter("bow #FF8800");
        assertEquals(0xFFFF8800, customLoot().get("minecraft:bow").getAsInt());
        // Lower-case hex is accepted. For an item already in the list, a colour recolours it and
        // keeps it.
        enter("diamond #00ff00");
        assertTrue(loot().containsAll(Set.of("minecraft:bow", "minecraft:diamond")), "a colour recolours");
        assertEquals(0xFF00FF00, customLoot().get("minecraft:diamond").getAsInt());
        // Four digits are not a colour, so the line is treated as a plain toggle and removes the
        // bow.
        enter("bow #FF88");
        assertFalse(loot().contains("minecraft:bow"), "no colour toggles");
        // Without "#" the bow is added back with no custom colour entry.
        enter("bow FF8800");
        assertTrue(loot().contains("minecraft:bow"));
        assertFalse(customLoot().has("minecraft:bow"));
    }

    private static JsonObject customLoot() throws IOException {
        return teams().getAsJsonObject("colors").getAsJsonObject("customLoot");
    }

    @Test
    void itemIdsAreSuggestedAndAClickRemovesTheItemWithItsColour() throws IOException {
        click(LOOT_X, TAB_Y);
        type("golden_");
        // Ids containing the text are offered, not only those starting with it, as
        // enchanted_golden_apple shows.
        assertTrue(frame().containsAll(List.of("minecraft:enchanted_golden_apple", "minecraft:golden_apple",
                "minecraft:golden_axe", "minecraft:golden_sword")));
        // The first Down picks the first suggestion, so three steps land on minecraft:golden_axe.
        for (int i = 0; i < 3; i++) key(GLFW.GLFW_KEY_DOWN);
        key(GLFW.GLFW_KEY_ENTER);
        assertTrue(loot().contains("minecraft:golden_axe"));
        // The totem is already loot, so this only gives it a colour.
        enter("totem_of_undying #123456");
        // Sorted: diamond, elytra, enchanted_golden_apple, end_crystal, ender_pearl, golden_apple,
        // golden_axe, netherite_ingot, totem_of_undying.
        click(300, ROW_Y + 8 * ROW_H);
        assertFalse(loot().contains("minecraft:totem_of_undying"));
        assertFalse(customLoot().has("minecraft:totem_of_undying"));
    }

    @Test
    void settingsRowsToggleAndCycleWithWrap() throws IOException {
        click(SETTINGS_X, TAB_Y);
        assertTrue(frame().containsAll(List.of("Friendly-fire warning", "Ghost mode", "Smart hitboxes", "Arrow", "1.00x",
                "Custom", "Friend colour", "Look vector colour")), frame().toString());
        click(200, 50);
        click(200, 74);
        click(200, 98);
        assertFalse(ConfigManager.antiFFWarningEnabled);
        assertTrue(ConfigManager.ghostModeEnabled);
        assertFalse(ConfigManager.smartHitboxEnabled);
        for (int style : new int[] {3, 0, 1, 2}) {
            click(200, 122);
            assertEquals(style, ConfigManager.lookVectorStyle);
        }
        for (float scale : new float[] {1.25f, 1.5f, 1.75f, 2.0f, 0.25f}) {
            click(200, 146);
            assertEquals(scale, ConfigManager.lookVectorScale);
        }
        click(200, 170);
        assertEquals(1, ConfigManager.lookVectorColorMode);
        assertTrue(frame().contains("Team") && !frame().contains("Look vector colour"));
        JsonObject settings = teams().getAsJsonObject("settings");
        assertEquals(0.25f, settings.get("lookVectorScale").getAsFloat());
        assertTrue(settings.get("ghostModeEnabled").getAsBoolean());
    }

    @Test
    void colourFieldsApplyOnlyAtSixHexDigits() throws IOException {
        click(SETTINGS_X, TAB_Y);
        // The friend colour field; six backspaces empty its hex text.
        click(420, 205);
        for (int i = 0; i < 6; i++) key(GLFW.GLFW_KEY_BACKSPACE);
        type("12345");
        // Five digits are not applied, so the colour keeps its earlier value.
        assertEquals(0xFF00FF00, ConfigManager.colorFriend);
        type("6");
        // The sixth digit applies the colour with alpha FF and saves it.
        assertEquals(0xFF123456, ConfigManager.colorFriend);
        assertEquals(0xFF123456, teams().getAsJsonObject("colors").get("friend").getAsInt());
        // The look-vector colour field, starting at 0xFF0000FF, so one backspace leaves "0000F".
        click(420, 265);
        key(GLFW.GLFW_KEY_BACKSPACE);
        // "G" goes into the field but makes it non-hex, so the colour stays.
        type("G");
        assertEquals(0xFF0000FF, ConfigManager.lookVectorCustomColor, "not a hex digit");
        key(GLFW.GLFW_KEY_BACKSPACE);
        type("A");
        // The backspace removed the G, and "A" completes "0000FA", giving 0xFF0000FA.
        assertEquals(0xFF0000FA, ConfigManager.lookVectorCustomColor);
    }
}
