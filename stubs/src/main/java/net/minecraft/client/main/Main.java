// Stand-in for the game's main: the host's part and no more. It makes the client, has the Fabric
// Loader stand-in call the mods' main and then client entrypoints, joins a world as the player
// (which builds the client commands), then reads standard input:
//   /<command>             runs a client command as the chat does; replies print as chat lines
//   key <name or code>     presses a key (V, ENTER, ESCAPE, UP, DOWN, TAB, BACKSPACE, or a GLFW code)
//   tick                   runs one client tick
//   type <text>            types the text into the open screen
//   click <x> <y>          left-clicks the open screen
//   scroll <x> <y> <amount> turns the mouse wheel over the open screen
//   frame                  prints the text of one frame of the open screen
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.player.Player;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("V", GLFW.GLFW_KEY_V, "ENTER", GLFW.GLFW_KEY_ENTER,
            "ESCAPE", GLFW.GLFW_KEY_ESCAPE, "UP", GLFW.GLFW_KEY_UP, "DOWN", GLFW.GLFW_KEY_DOWN,
            "TAB", GLFW.GLFW_KEY_TAB, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE);

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Minecraft minecraft = start(args.length == 2 && args[0].equals("--username") ? args[1] : "Player");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int shown = 0;
        for (String line; (line = in.readLine()) != null; ) {
            try {
                input(minecraft, line.trim());
            } catch (RuntimeException e) {
                System.out.println("[input] not understood: " + line + " (" + e.getMessage() + ")");
            }
            for (; shown < minecraft.gui.getChat().size(); shown++) {
                System.out.println("[CHAT] " + minecraft.gui.getChat().get(shown).getString().replaceAll("§.", ""));
            }
        }
    }

    /** The game's start up to the world joined, as the player with this name. */
    public static Minecraft start(String username) {
        Minecraft minecraft = new Minecraft();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
        minecraft.joinWorld(new Player(new GameProfile(id, username)));
        return minecraft;
    }

    private static void input(Minecraft minecraft, String line) {
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            minecraft.getConnection().sendCommand(line.substring(1));
            return;
        }
        String[] words = line.split(" ");
        Screen screen = minecraft.screen;
        switch (words[0]) {
            case "tick" -> minecraft.tick();
            case "key" -> {
                int key = KEYS.containsKey(words[1]) ? KEYS.get(words[1]) : Integer.parseInt(words[1]);
                // While a screen is open, it takes the keys; otherwise they reach the key mappings.
                if (screen != null) screen.keyPressed(new KeyEvent(key, 0, 0));
                else KeyMapping.click(key);
            }
            case "type" -> line.substring(5).codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
            case "click" -> screen.mouseClicked(new MouseButtonEvent(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0), false);
            case "scroll" -> screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
            case "frame" -> {
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                screen.extractRenderState(graphics, -1, -1, 0);
                graphics.getText().forEach(text -> System.out.println("[screen] " + text.replaceAll("§.", "")));
            }
            default -> throw new IllegalArgumentException("no such input");
        }
    }
}
