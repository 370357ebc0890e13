/*
 * Shows a full-screen menu for a client mod, with four tabs that edit shared state held in
 * ConfigManager, FriendManager, EnemyManager and TeamUtils. The Friends, Enemies and Loot tabs
 * draw a sorted, scrollable list that getListItems rebuilds on every frame, click and scroll, and
 * a click on a row removes that entry. Typing into the bottom field offers up to ten suggestions,
 * and Enter adds or removes the typed entry. The Settings tab hides that field, shows rows that
 * toggle or cycle config values, and shows hex color boxes whose y positions must match the layout
 * in renderSettings. Every change calls ConfigManager.save at once and may post a short status
 * message drawn for 1.5 seconds.
 */
package ru.ralravel.vteamplus.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

import ru.ralravel.vteamplus.manager.ConfigManager;
import ru.ralravel.vteamplus.manager.EnemyManager;
import ru.ralravel.vteamplus.manager.FriendManager;
import ru.ralravel.vteamplus.util.TeamUtils;

public class VTeamScreen extends Screen {
    /**
     * keyPressed reopens this screen when Escape is pressed.
     */
    private final Screen parent;

    /**
     * The tab picks the list source, the input hint, which widgets are visible and how clicks in
     * the content area are read.
     */
    private enum Tab {
        FRIENDS, ENEMIES, LOOT, SETTINGS
    }

    private Tab currentTab = Tab.FRIENDS;
    private EditBox inputField;
    private EditBox friendColorField;
    private EditBox enemyColorField;
    private EditBox lootColorField;
    private EditBox lvColorField;

    private static final int CONTENT_WIDTH = 280;
    private static final int ITEM_HEIGHT = 14;
    /**
     * This is the index of the first list row drawn. mouseScrolled and renderList both clamp it to
     * the range 0 to items minus visible rows.
     */
    private int scrollOffset = 0;
    /**
     * This is a System.currentTimeMillis stamp set by showAction. The message stays on screen
     * while less than 1500 ms have passed since it.
     */
    private long lastActionTime = 0;
    private String lastActionText = "";

    /**
     * The list is rebuilt by onInputChange, sorted and cut to at most ten entries.
     */
    private List<String> suggestions = new ArrayList<>();
    /**
     * A value of -1 means no suggestion is selected yet, so the first Down or Tab picks index 0
     * and the first Up wraps to the last entry.
     */
    private int selectedSuggestionIndex = -1;
    private boolean showSuggestions = false;
    /**
     * This is true only while updateInputFromSuggestion writes into the field. It stops the
     * responder from rebuilding the list and resetting the selection.
     */
    private boolean ignoreSuggestUpdate = false;

    /**
     * The parent screen is stored so that Escape can go back to it.
     */
    public VTeamScreen(Screen parent) {
        super(Component.literal("VTeamPlus"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int bottomY = this.height - 30;
        int btnWidth = 60;
        int spacing = 4;
        // Four 60 px buttons with three 4 px gaps take 252 px, so the row starts 126 px left of
        // the center.
        int totalBtnWidth = (btnWidth * 4) + (spacing * 3);
        int startX = centerX - (totalBtnWidth / 2);

        addRenderableWidget(Button.builder(Component.translatable("vteamplus.screen.friends"), b -> switchTab(Tab.FRIENDS))
                .bounds(startX, bottomY, btnWidth, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("vteamplus.screen.enemies"), b -> switchTab(Tab.ENEMIES))
                .bounds(startX + btnWidth + spacing, bottomY, btnWidth, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("vteamplus.screen.loot"), b -> switchTab(Tab.LOOT))
                .bounds(startX + (btnWidth + spacing) * 2, bottomY, btnWidth, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("vteamplus.screen.settings"), b -> switchTab(Tab.SETTINGS))
                .bounds(startX + (btnWidth + spacing) * 3, bottomY, btnWidth, 20).build());

        int inputWidth = 200;
        // The input field sits 25 px above the tab buttons and below listBottom (height − 60), so
        // clicks on it never reach the list hit test.
        inputField = new EditBox(this.font, centerX - (inputWidth / 2), bottomY - 25, inputWidth, 20, Component.literal(""));
        inputField.setMaxLength(256);
        // Each edit, including the clear done in switchTab, goes through onInputChange.
        inputField.setResponder(this::onInputChange);
        addRenderableWidget(inputField);

        int colorFieldWidth = 60;
        int listLeft = centerX - (CONTENT_WIDTH / 2);
        // Lines up with the color labels drawn in renderSettings
        int colorsStartY = 199;

        // The color boxes are right-aligned inside the content column with a 5 px margin, across
        // from the labels drawn on the left.
        int inputX = listLeft + CONTENT_WIDTH - colorFieldWidth - 5;

        friendColorField = new EditBox(this.font, inputX, colorsStartY, colorFieldWidth, 16, Component.literal("FriendColor"));
        friendColorField.setMaxLength(6);
        // The value is set before the responder is attached, so filling the box from config does
        // not call updateColor or save.
        friendColorField.setValue(colorToHex(ConfigManager.colorFriend));
        friendColorField.setResponder(val -> updateColor(1, val));
        addRenderableWidget(friendColorField);

        enemyColorField = new EditBox(this.font, inputX, colorsStartY + 20, colorFieldWidth, 16, Component.literal("EnemyColor"));
        enemyColorField.setMaxLength(6);
        enemyColorField.setValue(colorToHex(ConfigManager.colorEnemy));
        enemyColorField.setResponder(val -> updateColor(2, val));
        addRenderableWidget(enemyColorField);

        lootColorField = new EditBox(this.font, inputX, colorsStartY + 40, colorFieldWidth, 16, Component.literal("LootColor"));
        lootColorField.setMaxLength(6);
        lootColorField.setValue(colorToHex(ConfigManager.colorLoot));
        lootColorField.setResponder(val -> updateColor(3, val));
        addRenderableWidget(lootColorField);

        lvColorField = new EditBox(this.font, inputX, colorsStartY + 60, colorFieldWidth, 16, Component.literal("LVColor"));
        lvColorField.setMaxLength(6);
        lvColorField.setValue(colorToHex(ConfigManager.lookVectorCustomColor));
        lvColorField.setResponder(val -> updateColor(4, val));
        addRenderableWidget(lvColorField);

        // Each widget above is created visible, so visibility and focus are set here for the
        // current tab.
        updateWidgets();
    }

    /**
     * This returns the low 24 bits as six uppercase hex digits. For example, 0xFF12AB34 gives
     * "FF12AB34" and keeps "12AB34", while 0xFF gives "0000FF" through the zero-padded format.
     */
    private String colorToHex(int color) {
        String hex = Integer.toHexString(color).toUpperCase();
        if (hex.length() > 6) return hex.substring(hex.length() - 6);
        return String.format("%06X", (0xFFFFFF & color));
    }

    /**
     * The type code picks the target: 1 is the friend color, 2 the enemy color, 3 the loot color
     * and 4 lookVectorCustomColor.
     */
    private void updateColor(int type, String val) {
        // Partial input, such as while typing, is ignored, so the config keeps its old value until
        // exactly six hex digits are present.
        if (val.length() == 6 && val.matches("[0-9A-Fa-f]+")) {
            try {
                int rgb = Integer.parseInt(val, 16);
                // Full alpha is forced, so "12AB34" is stored as 0xFF12AB34.
                int argb = 0xFF000000 | rgb;

                switch (type) {
                    case 1 -> ConfigManager.colorFriend = argb;
                    case 2 -> ConfigManager.colorEnemy = argb;
                    case 3 -> ConfigManager.colorLoot = argb;
                    case 4 -> ConfigManager.lookVectorCustomColor = argb;
                }
                ConfigManager.save();
            } catch (Exception ignored) {}
        }
    }

    /**
     * This resets the per-tab input, the scroll position and the suggestions before widget
     * visibility is updated.
     */
    private void switchTab(Tab tab) {
        currentTab = tab;
        inputField.setValue("");
        scrollOffset = 0;
        showSuggestions = false;
        updateWidgets();
    }

    private void updateWidgets() {
        inputField.setVisible(currentTab != Tab.SETTINGS);

        boolean settings = currentTab == Tab.SETTINGS;
        friendColorField.setVisible(settings);
        enemyColorField.setVisible(settings);
        lootColorField.setVisible(settings);

        // The lvColorField box is shown only in custom color mode 0, which matches the label
        // condition in renderSettings.
        lvColorField.setVisible(settings && ConfigManager.lookVectorColorMode == 0);

        if (currentTab == Tab.LOOT) inputField.setHint(Component.translatable("vteamplus.screen.placeholder.item"));
        else inputField.setHint(Component.translatable("vteamplus.screen.placeholder.name"));

        // Focus is given to the field so typing works at once after a tab switch. In Settings the
        // field is hidden and focus is left alone.
        if (inputField.isVisible()) setFocused(inputField);
    }

    /**
     * This is the responder for the input field. It rebuilds the suggestion popup from the current
     * text.
     */
    private void onInputChange(String text) {
        if (ignoreSuggestUpdate) return;

        if (text.isEmpty()) {
            showSuggestions = false;
            return;
        }

        // Input with a space, such as a loot id followed by a #color, gets no suggestions.
        if (text.contains(" ")) {
            showSuggestions = false;
            return;
        }

        suggestions.clear();
        String lower = text.toLowerCase(Locale.ROOT);

        if (currentTab == Tab.FRIENDS || currentTab == Tab.ENEMIES) {
            // The special "@all" entry is offered whenever the text is a prefix of it, for example
            // "@a".
            if ("@all".startsWith(lower)) suggestions.add("@all");

            if (minecraft.getConnection() != null) {
                for (PlayerInfo entry : minecraft.getConnection().getOnlinePlayers()) {
                    String name = entry.getProfile().name();
                    if (name.toLowerCase(Locale.ROOT).startsWith(lower)) suggestions.add(name);
                }
            }
        } else if (currentTab == Tab.LOOT) {
            // Loot matches anywhere in the full id, so "sword" matches entries such as
            // "minecraft:iron_sword". Player names match by prefix only, ignoring case.
            for (Identifier id : BuiltInRegistries.ITEM.keySet()) {
                if (id.toString().toLowerCase(Locale.ROOT).contains(lower)) {
                    suggestions.add(id.toString());
                }
            }
        }

        // The list is sorted before it is cut, so the ten entries kept are the alphabetically
        // first matches.
        Collections.sort(suggestions);
        if (suggestions.size() > 10) suggestions = suggestions.subList(0, 10);

        // A rebuilt list clears any earlier selection.
        selectedSuggestionIndex = -1;
        showSuggestions = !suggestions.isEmpty();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The translucent dark backdrop is drawn first, so all later text and widgets go on top of
        // it.
        graphics.fill(0, 0, this.width, this.height, 0xCC000000);

        int centerX = this.width / 2;
        int listTop = 40;
        int listBottom = this.height - 60;
        int listLeft = centerX - (CONTENT_WIDTH / 2);

        graphics.centeredText(this.font, Component.literal("§l§6VTeamPlus"), centerX, 10, 0xFFFFFFFF);

        renderTabStatus(graphics, centerX, 25);

        if (currentTab != Tab.SETTINGS) {
            graphics.fill(listLeft - 2, listTop - 2, listLeft + CONTENT_WIDTH + 2, listBottom + 2, 0x80000000);
        }

        if (currentTab == Tab.SETTINGS) {
            renderSettings(graphics, listLeft, listTop, mouseX, mouseY);
        } else {
            renderList(graphics, listLeft, listTop, listBottom, mouseX, mouseY);
        }

        // The status message from showAction is drawn 12 px above the list's bottom edge for 1500
        // ms.
        if (System.currentTimeMillis() - lastActionTime < 1500) {
            graphics.centeredText(this.font, Component.literal(lastActionText), centerX, listBottom - 12, 0xFFFFFFFF);
        }

        // Buttons and edit boxes are drawn by the superclass after the custom content.
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        // Suggestions are drawn last so the popup covers any widgets beneath it.
        if (inputField.isVisible() && showSuggestions) {
            renderSuggestions(graphics);
        }
    }

    /**
     * The popup opens upward from the input field, with 12 px per entry. Ten entries make a box
     * 120 px tall that ends 2 px above the field.
     */
    private void renderSuggestions(GuiGraphicsExtractor graphics) {
        int x = inputField.getX();
        int width = inputField.getWidth();
        int itemH = 12;
        int totalH = suggestions.size() * itemH;
        int y = inputField.getY() - totalH - 2;

        graphics.fill(x, y, x + width, y + totalH, 0xF0000000);
        int borderColor = 0xFF888888;
        // These four fills draw a 1 px border on the top, bottom, left and right edges.
        graphics.fill(x, y, x + width, y + 1, borderColor);
        graphics.fill(x, y + totalH - 1, x + width, y + totalH, borderColor);
        graphics.fill(x, y + 1, x + 1, y + totalH - 1, borderColor);
        graphics.fill(x + width - 1, y + 1, x + width, y + totalH - 1, borderColor);

        for (int i = 0; i < suggestions.size(); i++) {
            int entryY = y + (i * itemH);
            boolean selected = (i == selectedSuggestionIndex);

            if (selected) {
                graphics.fill(x + 1, entryY, x + width - 1, entryY + itemH, 0xFF555555);
            }
            graphics.text(this.font, Component.literal(suggestions.get(i)), x + 4, entryY + 2, 0xFFFFFFFF);
        }
    }

    /**
     * This draws the tab name in its color and, for list tabs, an ON/OFF tag. mouseClicked treats
     * y 25 to 35 within 50 px of the center as a click on this line.
     */
    private void renderTabStatus(GuiGraphicsExtractor graphics, int centerX, int y) {
        String tabName = switch (currentTab) {
            case FRIENDS -> "§a" + Component.translatable("vteamplus.screen.friends").getString();
            case ENEMIES -> "§c" + Component.translatable("vteamplus.screen.enemies").getString();
            case LOOT -> "§e" + Component.translatable("vteamplus.screen.loot").getString();
            case SETTINGS -> "§f" + Component.translatable("vteamplus.screen.settings").getString();
        };

        if (currentTab != Tab.SETTINGS) {
            boolean enabled = switch (currentTab) {
                case FRIENDS -> ConfigManager.friendsEnabled;
                case ENEMIES -> ConfigManager.enemiesEnabled;
                case LOOT -> ConfigManager.lootEnabled;
                default -> true;
            };
            tabName += enabled ? " §7[§aON§7]" : " §7[§cOFF§7]";
        }

        graphics.centeredText(this.font, Component.literal(tabName), centerX, y, 0xFFFFFFFF);
    }

    /**
     * This draws the rows from scrollOffset onward, and a row is drawn only if it fits fully above
     * bottom. For example, height 480 gives bottom 420 and (420 − 40 − 2) / 14 = 27 rows, so 30
     * items allow offsets 0 to 3.
     */
    private void renderList(GuiGraphicsExtractor graphics, int x, int top, int bottom, int mouseX, int mouseY) {
        List<String> items = getListItems();
        // A removal or a taller window can leave the offset past the list's end, so it is clamped
        // here as in mouseScrolled, back to 0 once the list fits.
        scrollOffset = Math.max(0, Math.min(scrollOffset, items.size() - (bottom - top - 2) / ITEM_HEIGHT));

        // The count covers every item, not only the visible ones.
        String totalInfo = "§7Total: §f" + items.size();
        graphics.text(this.font, Component.literal(totalInfo), x, top - 12, 0xFFAAAAAA);

        if (items.isEmpty()) {
            graphics.centeredText(this.font, Component.translatable("vteamplus.screen.empty"), x + CONTENT_WIDTH /2, top + 20, 0xFF888888);
            return;
        }

        int currentY = top + 2;

        for (int i = scrollOffset; i < items.size(); i++) {
            if (currentY + ITEM_HEIGHT > bottom) break;

            String item = items.get(i);
            // The hover test uses the same 14 px row bands that mouseClicked uses to pick the row
            // to remove.
            boolean isHovered = mouseX >= x && mouseX <= x + CONTENT_WIDTH && mouseY >= currentY && mouseY < currentY + ITEM_HEIGHT;

            if (isHovered) graphics.fill(x, currentY, x + CONTENT_WIDTH, currentY + ITEM_HEIGHT, 0x40FFFFFF);

            int color;
            switch (currentTab) {
                case FRIENDS -> color = ConfigManager.colorFriend;
                case ENEMIES -> color = ConfigManager.colorEnemy;
                // A loot color set with "#RRGGBB" on Enter is looked up by the full id string.
                // Other loot uses the shared loot color.
                case LOOT -> color = ConfigManager.customLootColors.getOrDefault(item, ConfigManager.colorLoot);
                default -> color = 0xFFFFFFFF;
            }

            graphics.text(this.font, Component.literal(item), x + 5, currentY + 3, isHovered ? 0xFFFFFFFF : color);
            // The [X] mark shows that a click on the hovered row removes it.
            if (isHovered) graphics.text(this.font, Component.literal("§c[X]"), x + CONTENT_WIDTH - 20, currentY + 3, 0xFFFF5555);

            currentY += ITEM_HEIGHT;
        }
    }

    /**
     * The rows start at listTop + 5 and step 24 px, and each row's hover band is 20 px tall.
     * mouseClicked repeats this geometry, so the order of rows here must match its checks.
     */
    private void renderSettings(GuiGraphicsExtractor graphics, int x, int listTop, int mouseX, int mouseY) {
        int rowH = 24;
        int currentY = listTop + 5;

        drawSettingRow(graphics, "vteamplus.setting.anti_ff_warning", ConfigManager.antiFFWarningEnabled, x, currentY, mouseX, mouseY, "vteamplus.tooltip.anti_ff_warning");
        currentY += rowH;

        drawSettingRow(graphics, "vteamplus.setting.ghost_mode", ConfigManager.ghostModeEnabled, x, currentY, mouseX, mouseY, "vteamplus.tooltip.ghost_mode");
        currentY += rowH;

        drawSettingRow(graphics, "vteamplus.setting.smart_hitboxes", ConfigManager.smartHitboxEnabled, x, currentY, mouseX, mouseY, "vteamplus.tooltip.smart_hitboxes");
        currentY += rowH;

        // The style values 0, 1 and 3 have their own labels, and any other value, including 2 from
        // the cycle in mouseClicked, shows the arrow label.
        String styleText = switch (ConfigManager.lookVectorStyle) {
            case 0 -> Component.translatable("vteamplus.setting.lv_style.hidden").getString();
            case 1 -> Component.translatable("vteamplus.setting.lv_style.line").getString();
            case 3 -> Component.translatable("vteamplus.setting.lv_style.dot").getString();
            default -> Component.translatable("vteamplus.setting.lv_style.arrow").getString();
        };
        drawValueSettingRow(graphics, "vteamplus.setting.lv_style", styleText, x, currentY, mouseX, mouseY, "vteamplus.tooltip.lv_style");
        currentY += rowH;

        // Locale.ROOT keeps a dot as the decimal mark, so 1.25 shows as "1.25x" in any locale.
        String scaleText = String.format(Locale.ROOT, "%.2fx", ConfigManager.lookVectorScale);
        drawValueSettingRow(graphics, "vteamplus.setting.lv_scale", scaleText, x, currentY, mouseX, mouseY, "vteamplus.tooltip.lv_scale");
        currentY += rowH;

        String colorText = ConfigManager.lookVectorColorMode == 1 ?
                Component.translatable("vteamplus.setting.lv_color_mode.hitbox").getString() :
                Component.translatable("vteamplus.setting.lv_color_mode.custom").getString();
        drawValueSettingRow(graphics, "vteamplus.setting.lv_color_mode", colorText, x, currentY, mouseX, mouseY, "vteamplus.tooltip.lv_color");
        currentY += rowH;

        // After six rows, 45 + 6 × 24 = 189 and 10 more gives 199, the fixed y that init gives the
        // color boxes.
        int colorsStartY = currentY + 10;
        drawColorLabel(graphics, "vteamplus.setting.color.friend", x, colorsStartY);
        drawColorLabel(graphics, "vteamplus.setting.color.enemy", x, colorsStartY + 20);
        drawColorLabel(graphics, "vteamplus.setting.color.loot", x, colorsStartY + 40);

        // This label appears under the same condition that updateWidgets uses to show
        // lvColorField.
        if (ConfigManager.lookVectorColorMode == 0) {
            drawColorLabel(graphics, "vteamplus.setting.color.lv", x, colorsStartY + 60);
        }
    }

    private void drawColorLabel(GuiGraphicsExtractor graphics, String key, int x, int y) {
        graphics.text(this.font, Component.translatable(key), x + 5, y + 4, 0xFFDDDDDD);
    }

    /**
     * The row shows a toggle state right-aligned 5 px from the column edge. On hover it adds a
     * highlight and a tooltip for the next frame.
     */
    private void drawSettingRow(GuiGraphicsExtractor graphics, String langKey, boolean value, int x, int y, int mouseX, int mouseY, String tooltipKey) {
        boolean isHovered = mouseX >= x && mouseX <= x + CONTENT_WIDTH && mouseY >= y && mouseY < y + 20;
        if (isHovered) {
            graphics.fill(x, y, x + CONTENT_WIDTH, y + 20, 0x40FFFFFF);
            graphics.setTooltipForNextFrame(Component.translatable(tooltipKey), mouseX, mouseY);
        }

        graphics.text(this.font, Component.translatable(langKey), x + 5, y + 6, isHovered ? 0xFFFFFFFF : 0xFFCCCCCC);

        String status = value ? "§aON" : "§cOFF";
        int statusWidth = this.font.width(status);
        graphics.text(this.font, Component.literal(status), x + CONTENT_WIDTH - statusWidth - 5, y + 6, 0xFFFFFFFF);
    }

    /**
     * This works like drawSettingRow but shows a value string in yellow in place of ON/OFF.
     */
    private void drawValueSettingRow(GuiGraphicsExtractor graphics, String langKey, String value, int x, int y, int mouseX, int mouseY, String tooltipKey) {
        boolean isHovered = mouseX >= x && mouseX <= x + CONTENT_WIDTH && mouseY >= y && mouseY < y + 20;
        if (isHovered) {
            graphics.fill(x, y, x + CONTENT_WIDTH, y + 20, 0x40FFFFFF);
            graphics.setTooltipForNextFrame(Component.translatable(tooltipKey), mouseX, mouseY);
        }

        graphics.text(this.font, Component.translatable(langKey), x + 5, y + 6, isHovered ? 0xFFFFFFFF : 0xFFCCCCCC);

        int valWidth = this.font.width(value);
        graphics.text(this.font, Component.literal("§e" + value), x + CONTENT_WIDTH - valWidth - 5, y + 6, 0xFFFFFFFF);
    }

    /**
     * Left clicks are checked in order: the status line toggle, a list row removal, then the
     * settings rows. Anything else, including the tab buttons and the color boxes below the last
     * settings row, goes to the superclass widgets.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Only button 0 (left) is handled here. Other buttons go straight to the widgets.
        if (event.button() != 0) return super.mouseClicked(event, doubled);
        double mouseX = event.x();
        double mouseY = event.y();

        int centerX = this.width / 2;
        int listLeft = centerX - (CONTENT_WIDTH / 2);
        int listTop = 40;
        int listBottom = this.height - 60;

        if (currentTab != Tab.SETTINGS && mouseY >= 25 && mouseY <= 35) {
            if (mouseX >= centerX - 50 && mouseX <= centerX + 50) {
                toggleCurrentTab();
                return true;
            }
        }

        if (currentTab != Tab.SETTINGS && mouseX >= listLeft && mouseX <= listLeft + CONTENT_WIDTH &&
                mouseY >= listTop && mouseY < listBottom) {
            List<String> items = getListItems();
            // Rows are drawn from listTop + 2, so for example mouseY 70 gives (70 − 42) / 14 = 2,
            // the third visible row, plus scrollOffset. The cast truncates toward zero, so clicks
            // in the 2 px above the first row still map to row 0. As in renderList, a row that
            // would cross listBottom is not drawn, so the strip below the last drawn row hits nothing.
            int index = (int) ((mouseY - listTop - 2) / ITEM_HEIGHT) + scrollOffset;
            // The last condition rejects clicks below the last row that renderList draws. Without
            // it, a visible gap could remove an item that is not shown.
            if (index >= 0 && index < items.size() && listTop + 2 + (index - scrollOffset + 1) * ITEM_HEIGHT <= listBottom) {
                String clickedItem = items.get(index);
                removeItem(clickedItem);
                return true;
            }
        }

        // These y bands match renderSettings: row n covers y + 24n to y + 24n + 20, so the 4 px
        // gaps between rows do nothing.
        if (currentTab == Tab.SETTINGS && mouseX >= listLeft && mouseX <= listLeft + CONTENT_WIDTH) {
            int y = listTop + 5;
            int rowH = 24;

            if (mouseY >= y && mouseY < y + 20) {
                ConfigManager.antiFFWarningEnabled = !ConfigManager.antiFFWarningEnabled;
                ConfigManager.save();
                showAction(ConfigManager.antiFFWarningEnabled ? "§aWarning ON" : "§cWarning OFF");
                return true;
            }
            if (mouseY >= y + rowH && mouseY < y + rowH + 20) {
                ConfigManager.ghostModeEnabled = !ConfigManager.ghostModeEnabled;
                ConfigManager.save();
                showAction(ConfigManager.ghostModeEnabled ? "§aGhost Mode ON" : "§cGhost Mode OFF");
                return true;
            }
            if (mouseY >= y + rowH * 2 && mouseY < y + rowH * 2 + 20) {
                ConfigManager.smartHitboxEnabled = !ConfigManager.smartHitboxEnabled;
                ConfigManager.save();
                showAction(ConfigManager.smartHitboxEnabled ? "§aSmart Hitboxes ON" : "§cSmart Hitboxes OFF");
                return true;
            }
            if (mouseY >= y + rowH * 3 && mouseY < y + rowH * 3 + 20) {
                // The style cycles through 0, 1, 2, 3 and back to 0.
                ConfigManager.lookVectorStyle = (ConfigManager.lookVectorStyle + 1) % 4;
                ConfigManager.save();
                return true;
            }
            if (mouseY >= y + rowH * 4 && mouseY < y + rowH * 4 + 20) {
                // The scale steps by 0.25 and wraps after 2.0, so 2.0 becomes 2.25, which is over
                // the limit and resets to 0.25.
                ConfigManager.lookVectorScale += 0.25f;
                if (ConfigManager.lookVectorScale > 2.0f) ConfigManager.lookVectorScale = 0.25f;
                ConfigManager.save();
                return true;
            }
            if (mouseY >= y + rowH * 5 && mouseY < y + rowH * 5 + 20) {
                ConfigManager.lookVectorColorMode = (ConfigManager.lookVectorColorMode + 1) % 2;
                ConfigManager.save();
                // The mode decides whether lvColorField is shown, so visibility is refreshed at
                // once.
                updateWidgets();
                return true;
            }
        }

        return super.mouseClicked(event, doubled);
    }

    /**
     * A loot entry arrives as the id string from getListItems. It is resolved back to an Item so
     * that both its custom color and its TeamUtils entry are removed.
     */
    private void removeItem(String itemStr) {
        if (currentTab == Tab.FRIENDS) {
            FriendManager.getInstance().removeFriend(itemStr);
        } else if (currentTab == Tab.ENEMIES) {
            EnemyManager.getInstance().removeEnemy(itemStr);
        } else if (currentTab == Tab.LOOT) {
            Identifier id = Identifier.tryParse(itemStr);
            if (id != null) {
                Item item = BuiltInRegistries.ITEM.getValue(id);
                // The registry key string is used as the map key because handleEnter stores custom
                // colors under that same form.
                String idStr = BuiltInRegistries.ITEM.getKey(item).toString();
                ConfigManager.customLootColors.remove(idStr);
                TeamUtils.removeLoot(item);
                ConfigManager.save();
            }
        }
        showAction("§cRemoved: " + itemStr);
    }

    /**
     * SETTINGS has no case because mouseClicked calls this only on list tabs.
     */
    private void toggleCurrentTab() {
        switch (currentTab) {
            case FRIENDS -> ConfigManager.friendsEnabled = !ConfigManager.friendsEnabled;
            case ENEMIES -> ConfigManager.enemiesEnabled = !ConfigManager.enemiesEnabled;
            case LOOT -> ConfigManager.lootEnabled = !ConfigManager.lootEnabled;
        }
        ConfigManager.save();
        showAction(getStatusText());
    }

    /**
     * Settings always reports enabled, though only list tabs reach this method.
     */
    private String getStatusText() {
        boolean enabled = switch (currentTab) {
            case FRIENDS -> ConfigManager.friendsEnabled;
            case ENEMIES -> ConfigManager.enemiesEnabled;
            case LOOT -> ConfigManager.lootEnabled;
            case SETTINGS -> true;
        };
        return enabled ? "§aEnabled" : "§cDisabled";
    }

    /**
     * This updates the message that extractRenderState shows for the next 1500 ms.
     */
    private void showAction(String text) {
        lastActionTime = System.currentTimeMillis();
        lastActionText = text;
    }

    /**
     * The caller must leave selectedSuggestionIndex within the suggestion list. The guard flag
     * keeps the suggestion list and selection unchanged while the field text is set.
     */
    private void updateInputFromSuggestion() {
        ignoreSuggestUpdate = true;
        inputField.setValue(suggestions.get(selectedSuggestionIndex));
        inputField.moveCursorToEnd(false);
        ignoreSuggestUpdate = false;
    }

    /**
     * Up and numpad 8 move the selection back, Down, numpad 2 and Tab move it forward, with
     * wrap-around. Enter submits. These keys count only while the visible input field has focus,
     * but Escape always returns to the parent.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();

        if (inputField.isFocused() && inputField.isVisible()) {
            if (showSuggestions && !suggestions.isEmpty()) {
                if (keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_KP_8) {
                    selectedSuggestionIndex--;
                    // Starting from -1, Up gives -2, which wraps to the last index, so 3
                    // suggestions give index 2.
                    if (selectedSuggestionIndex < 0) selectedSuggestionIndex = suggestions.size() - 1;
                    updateInputFromSuggestion();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_DOWN || keyCode == GLFW.GLFW_KEY_KP_2) {
                    selectedSuggestionIndex++;
                    if (selectedSuggestionIndex >= suggestions.size()) selectedSuggestionIndex = 0;
                    updateInputFromSuggestion();
                    return true;
                } else if (keyCode == GLFW.GLFW_KEY_TAB) {
                    selectedSuggestionIndex++;
                    if (selectedSuggestionIndex >= suggestions.size()) selectedSuggestionIndex = 0;
                    updateInputFromSuggestion();
                    return true;
                }
            }

            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                handleEnter();
                return true;
            }
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            minecraft.setScreen(parent);
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Enter toggles the typed entry: a name already in the list is removed, and a new one is
     * added. Friends and enemies stay exclusive, so adding a name to one list first takes it out
     * of the other.
     */
    private void handleEnter() {
        String text = inputField.getValue().trim();
        if (text.isEmpty()) return;

        if (currentTab == Tab.FRIENDS) {
            if (FriendManager.getInstance().contains(text)) {
                FriendManager.getInstance().removeFriend(text);
                showAction("§cRemoved: " + text);
            } else {
                if (EnemyManager.getInstance().contains(text)) EnemyManager.getInstance().removeEnemy(text);
                FriendManager.getInstance().addFriend(text);
                showAction("§aAdded: " + text);
            }
        }
        else if (currentTab == Tab.ENEMIES) {
            if (EnemyManager.getInstance().contains(text)) {
                EnemyManager.getInstance().removeEnemy(text);
                showAction("§cRemoved: " + text);
            } else {
                if (FriendManager.getInstance().contains(text)) FriendManager.getInstance().removeFriend(text);
                EnemyManager.getInstance().addEnemy(text);
                showAction("§aAdded: " + text);
            }
        }
        else if (currentTab == Tab.LOOT) {
            // Loot input has the form "<id> #RRGGBB", for example "iron_sword #12AB34". A hex part
            // that is missing or not six digits adds or toggles the item without a custom color.
            String[] parts = text.split(" ");
            String itemIdStr = parts[0];
            Integer customColor = null;

            if (parts.length > 1 && parts[1].startsWith("#")) {
                try {
                    String hex = parts[1].substring(1);
                    if(hex.length() == 6) {
                        customColor = 0xFF000000 | Integer.parseInt(hex, 16);
                    }
                } catch (Exception ignored) {}
            }

            // An id without a namespace is retried with "minecraft:" when the first parse fails.
            Identifier id = Identifier.tryParse(itemIdStr);
            if (id == null && !itemIdStr.contains(":")) id = Identifier.tryParse("minecraft:" + itemIdStr);

            if (id != null) {
                Item item = BuiltInRegistries.ITEM.getValue(id);
                String fullId = BuiltInRegistries.ITEM.getKey(item).toString();

                // Ids that resolve to null or air change nothing, but the field is still cleared
                // below.
                if (item != null && item != Items.AIR) {
                    boolean exists = TeamUtils.getImportantLoot().contains(item);

                    // A listed item with no color is removed. With a color, the item is kept or
                    // added and its color is set. An unlisted item without a color is added and
                    // any old color entry is dropped.
                    if (exists && customColor == null) {
                        TeamUtils.removeLoot(item);
                        ConfigManager.customLootColors.remove(fullId);
                        showAction("§cRemoved: " + fullId);
                    } else {
                        TeamUtils.addLoot(item);
                        if (customColor != null) {
                            ConfigManager.customLootColors.put(fullId, customColor);
                            showAction("§aAdded (Custom Color): " + fullId);
                        } else {
                            ConfigManager.customLootColors.remove(fullId);
                            showAction("§aAdded: " + fullId);
                        }
                    }
                    ConfigManager.save();
                }
            }
        }
        // The field is cleared after every non-empty submit, whether or not anything changed.
        inputField.setValue("");
        showSuggestions = false;
    }

    /**
     * The list is rebuilt and sorted on each call, so renderList, mouseClicked and mouseScrolled
     * see the same order and indices within one frame. Loot items become registry id strings.
     */
    private List<String> getListItems() {
        List<String> items = new ArrayList<>();
        if (currentTab == Tab.FRIENDS) {
            items.addAll(FriendManager.getInstance().getFriends());
        } else if (currentTab == Tab.ENEMIES) {
            items.addAll(EnemyManager.getInstance().getEnemies());
        } else if (currentTab == Tab.LOOT) {
            for (Item item : TeamUtils.getImportantLoot()) {
                items.add(BuiltInRegistries.ITEM.getKey(item).toString());
            }
        }
        Collections.sort(items);
        return items;
    }

    /**
     * Scrolling moves the list only when it has more rows than fit, and the offset is clamped the
     * same way as in renderList.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (currentTab != Tab.SETTINGS) {
            List<String> items = getListItems();
            // The list area spans y = 40 to height − 60, and rows start 2 px below its top, as in
            // renderList. For example, height 480 gives (380 − 2) / 14 = 27 rows.
            int listHeight = (this.height - 60) - 40;
            int maxVisible = (listHeight - 2) / ITEM_HEIGHT;

            if (items.size() > maxVisible) {
                // A positive vertical amount (wheel up) lowers the offset. The int cast drops
                // fractions, so an amount of 0.5 does not move the list.
                scrollOffset -= (int) verticalAmount;
                scrollOffset = Math.max(0, Math.min(scrollOffset, items.size() - maxVisible));
            }
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
}
