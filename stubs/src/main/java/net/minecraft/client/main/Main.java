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
//   join <name>            another player joins the world and the online players
//   drop <item id>         an item entity of that item lies in the world (diamond or minecraft:diamond)
//   hold [<item id>]       puts that item in the player's main hand; bare, empties it
//   invisible <name>       toggles that player's invisible flag
//   spectator <name>       toggles that player's spectator mode
//   attack <name>          aims at that player and left-clicks, then prints each packet that reached
//                          the server and the action-bar message, if any
//   hitboxes               one frame of the hitbox debug view (F3+B): a line a gizmo, whose it is,
//                          its shape, colour and, for the look vector, its end point; then each
//                          other player's name tag
// Each joined player or dropped item is put two blocks along x from the last, so that a gizmo's
// place tells whose it is.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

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
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.debug.EntityHitboxDebugRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundAttackPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("V", GLFW.GLFW_KEY_V, "ENTER", GLFW.GLFW_KEY_ENTER,
            "ESCAPE", GLFW.GLFW_KEY_ESCAPE, "UP", GLFW.GLFW_KEY_UP, "DOWN", GLFW.GLFW_KEY_DOWN,
            "TAB", GLFW.GLFW_KEY_TAB, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE);

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        // Only the exact pair --username <name> is read, and anything else leaves the name Player;
        // the game's main parses many more options.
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
        minecraft.joinWorld(player(username));
        return minecraft;
    }

    /** A player with this name and its offline id. */
    private static Player player(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return new Player(new GameProfile(id, name));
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
            case "join" -> {
                Player other = player(words[1]);
                place(minecraft, other);
                minecraft.getConnection().addPlayer(new PlayerInfo(other.getGameProfile()));
            }
            case "drop" -> place(minecraft, new ItemEntity(new ItemStack(item(words[1]))));
            case "hold" -> minecraft.player.setMainHandItem(words.length == 1 ? ItemStack.EMPTY : new ItemStack(item(words[1])));
            case "invisible" -> {
                Player other = named(minecraft, words[1]);
                other.setInvisible(!other.isInvisible());
            }
            case "spectator" -> {
                Player other = named(minecraft, words[1]);
                other.setSpectator(!other.isSpectator());
            }
            case "attack" -> attack(minecraft, named(minecraft, words[1]));
            case "hitboxes" -> hitboxes(minecraft);
            default -> throw new IllegalArgumentException("no such input");
        }
    }

    /** Aims at the target and left-clicks, as the game does. */
    private static void attack(Minecraft minecraft, Player target) {
        List<Packet<?>> received = minecraft.getConnection().getConnection().getReceivedPackets();
        int before = received.size();
        Component actionBar = minecraft.gui.getOverlayMessage();
        minecraft.crosshairPickEntity = target;
        minecraft.gameMode.attack(minecraft.player, target);
        for (Packet<?> packet : received.subList(before, received.size())) {
            if (packet instanceof ServerboundAttackPacket attack) {
                System.out.println("[server] attack " + name(find(minecraft, entity -> entity.getId() == attack.entityId())));
            }
        }
        if (minecraft.gui.getOverlayMessage() != actionBar) {
            System.out.println("[action bar] " + minecraft.gui.getOverlayMessage().getString().replaceAll("§.", ""));
        }
    }

    /** One frame of the hitbox debug view, then the other players' name tags. */
    private static void hitboxes(Minecraft minecraft) {
        Gizmos.drawn().clear();
        new EntityHitboxDebugRenderer(minecraft).emitGizmos(0f);
        for (GizmoProperties gizmo : Gizmos.drawn()) {
            Vec3 start = gizmo.points().get(0);
            Vec3 end = gizmo.points().get(gizmo.points().size() - 1);
            String owner = name(find(minecraft, entity -> Math.abs(entity.position().x() - start.x()) < 1));
            String look = gizmo.shape().equals("cuboid") ? "" : String.format(" to (%.2f, %.2f, %.2f)", end.x(), end.y(), end.z());
            System.out.printf("[hitbox] %s %s #%08X%s%n", owner, gizmo.shape(), gizmo.color(), look);
        }
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity instanceof Player other && other != minecraft.player) {
                AvatarRenderState state = new AvatarRenderState();
                new AvatarRenderer().extractRenderState(other, state, 0f);
                System.out.println("[name tag] " + name(other) + ": " + (state.nameTag == null ? "no name tag" : state.nameTag.getString()));
            }
        }
    }

    /** Puts the entity into the world, two blocks along x from the last one. */
    private static void place(Minecraft minecraft, Entity entity) {
        int placed = 0;
        for (Entity ignored : minecraft.level.entitiesForRendering()) placed++;
        entity.setPos(2.0 * placed, 0, 0);
        minecraft.level.addEntity(entity);
    }

    private static Item item(String id) {
        Identifier key = Identifier.tryParse(id);
        if (key == null || !BuiltInRegistries.ITEM.keySet().contains(key)) throw new IllegalArgumentException("no such item");
        return BuiltInRegistries.ITEM.getValue(key);
    }

    private static Player named(Minecraft minecraft, String name) {
        return (Player) find(minecraft, entity -> entity instanceof Player && name(entity).equals(name));
    }

    private static Entity find(Minecraft minecraft, Predicate<Entity> which) {
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (which.test(entity)) return entity;
        }
        throw new IllegalArgumentException("no such entity");
    }

    /** A player's name, or an item entity's item id. */
    private static String name(Entity entity) {
        return entity instanceof ItemEntity item ? item.getItem().getItem().toString() : entity.getName().getString();
    }
}
