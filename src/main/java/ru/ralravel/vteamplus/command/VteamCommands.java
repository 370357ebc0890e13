/*
 * Registers the client-side chat commands that edit the friend and enemy lists and reports each
 * outcome as colored chat feedback. /vteam prints help, /friend and /enemy take add, remove, list
 * and clear, and /f and /e are shortcuts for add. Changes go to the singleton managers; the
 * handlers here only pick the message to show. Every handler returns 1, so the dispatcher counts
 * each run as a success even when nothing changed.
 */
package ru.ralravel.vteamplus.command;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Set;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

import ru.ralravel.vteamplus.manager.EnemyManager;
import ru.ralravel.vteamplus.manager.FriendManager;

public class VteamCommands {

    /**
     * Each root literal ends with its own executes, so a bare /vteam, /friend or /enemy with no
     * subcommand prints help instead of failing to parse. greedyString takes the rest of the line,
     * so a name with spaces such as "Bob Smith" arrives whole.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
                literal("vteam").then(literal("help").executes(VteamCommands::showHelp)).executes(VteamCommands::showHelp));

        dispatcher.register(literal("friend")
                .then(literal("add").then(argument("name", StringArgumentType.greedyString())
                        .executes(ctx -> addFriend(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(literal("remove").then(argument("name", StringArgumentType.greedyString())
                        .executes(ctx -> removeFriend(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(literal("list").executes(VteamCommands::listFriends))
                .then(literal("clear").executes(VteamCommands::clearFriends)).executes(VteamCommands::showFriendHelp));

        dispatcher.register(literal("enemy")
                .then(literal("add").then(argument("name", StringArgumentType.greedyString())
                        .executes(ctx -> addEnemy(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(literal("remove").then(argument("name", StringArgumentType.greedyString())
                        .executes(ctx -> removeEnemy(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(literal("list").executes(VteamCommands::listEnemies))
                .then(literal("clear").executes(VteamCommands::clearEnemies)).executes(VteamCommands::showEnemyHelp));

        // Unlike the roots above, /f and /e have no executes on the literal itself, so typing them
        // without a name is a parse error rather than a help message.
        dispatcher.register(literal("f").then(argument("name", StringArgumentType.greedyString())
                .executes(ctx -> addFriend(ctx, StringArgumentType.getString(ctx, "name")))));

        dispatcher.register(literal("e").then(argument("name", StringArgumentType.greedyString())
                .executes(ctx -> addEnemy(ctx, StringArgumentType.getString(ctx, "name")))));
    }

    private static int showHelp(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        // The § codes are the game's legacy formatting codes; each sets the color of the text
        // after it, e.g. §6 gold, §a green, §c red, §7 gray.
        source.sendFeedback(Component.literal("§6═══ VTeamPlus ═══"));
        source.sendFeedback(Component.literal("§a/friend add/remove/list/clear"));
        source.sendFeedback(Component.literal("§c/enemy add/remove/list/clear"));
        source.sendFeedback(Component.literal("§e/f <name> §7- fast add friend"));
        source.sendFeedback(Component.literal("§e/e <name> §7- fast add enemy"));
        return 1;
    }

    private static int showFriendHelp(CommandContext<FabricClientCommandSource> context) {
        context.getSource().sendFeedback(Component.literal("§a[VTeam] Use: /friend <add|remove|list|clear> [name]"));
        return 1;
    }

    private static int showEnemyHelp(CommandContext<FabricClientCommandSource> context) {
        context.getSource().sendFeedback(Component.literal("§c[VTeam] Use: /enemy <add|remove|list|clear> [name]"));
        return 1;
    }

    /**
     * A name is moved rather than put on both lists: it is dropped from enemies before being added
     * as a friend. The check is raw membership, as on the screen, so it holds while enemies are
     * disabled too.
     */
    private static int addFriend(CommandContext<FabricClientCommandSource> context, String name) {
        FabricClientCommandSource source = context.getSource();
        if (EnemyManager.getInstance().contains(name)) {
            // removeEnemy saves the config by itself, so a move writes the file once for the
            // removal before the friend is added.
            EnemyManager.getInstance().removeEnemy(name);
            source.sendFeedback(Component.literal("§e" + name + " removed from enemies"));
        }
        // A false result means the name was already a friend; the enemy removal above has run
        // regardless, so a duplicate friend still clears a stale enemy entry.
        if (FriendManager.getInstance().addFriend(name)) {
            source.sendFeedback(Component.literal("§a✓ " + name + " added to friends!"));
        } else {
            source.sendFeedback(Component.literal("§7" + name + " is already a friend"));
        }
        return 1;
    }

    private static int removeFriend(CommandContext<FabricClientCommandSource> context, String name) {
        FabricClientCommandSource source = context.getSource();
        if (FriendManager.getInstance().removeFriend(name)) {
            source.sendFeedback(Component.literal("§a" + name + " removed from friends"));
        } else {
            source.sendFeedback(Component.literal("§c" + name + " not found"));
        }
        return 1;
    }

    private static int listFriends(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        Set<String> friends = FriendManager.getInstance().getFriends();
        if (friends.isEmpty()) {
            source.sendFeedback(Component.literal("§7Friend list is empty"));
        } else {
            source.sendFeedback(Component.literal("§aFriends (" + friends.size() + "):"));
            // Names are printed as stored, one feedback line per entry.
            for (String f : friends) source.sendFeedback(Component.literal("  §a• §f" + f));
        }
        return 1;
    }

    private static int clearFriends(CommandContext<FabricClientCommandSource> context) {
        // Taken before the clear so the message reports how many names were removed.
        int count = FriendManager.getInstance().getFriends().size();
        FriendManager.getInstance().clearFriends();
        context.getSource().sendFeedback(Component.literal("§aCleared " + count + " friends"));
        return 1;
    }

    private static int addEnemy(CommandContext<FabricClientCommandSource> context, String name) {
        FabricClientCommandSource source = context.getSource();
        // Mirror of addFriend: a current friend is dropped first, so adding Steve as an enemy
        // while he is a friend prints two lines, the removal and then the addition.
        if (FriendManager.getInstance().contains(name)) {
            FriendManager.getInstance().removeFriend(name);
            source.sendFeedback(Component.literal("§e" + name + " removed from friends"));
        }
        if (EnemyManager.getInstance().addEnemy(name)) {
            source.sendFeedback(Component.literal("§c✗ " + name + " added to enemies!"));
        } else {
            source.sendFeedback(Component.literal("§7" + name + " is already an enemy"));
        }
        return 1;
    }

    private static int removeEnemy(CommandContext<FabricClientCommandSource> context, String name) {
        FabricClientCommandSource source = context.getSource();
        // removeEnemy lowercases before the lookup, so /enemy remove STEVE removes an entry added
        // as Steve; the message still echoes the name as typed.
        if (EnemyManager.getInstance().removeEnemy(name)) {
            source.sendFeedback(Component.literal("§c" + name + " removed from enemies"));
        } else {
            source.sendFeedback(Component.literal("§c" + name + " not found"));
        }
        return 1;
    }

    private static int listEnemies(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        // getEnemies is a read-only view over a HashSet, so names come out lowercased and in no
        // particular order.
        Set<String> enemies = EnemyManager.getInstance().getEnemies();
        if (enemies.isEmpty()) {
            source.sendFeedback(Component.literal("§7Enemy list is empty"));
        } else {
            source.sendFeedback(Component.literal("§cEnemies (" + enemies.size() + "):"));
            for (String e : enemies) source.sendFeedback(Component.literal("  §c• §f" + e));
        }
        return 1;
    }

    private static int clearEnemies(CommandContext<FabricClientCommandSource> context) {
        // Read before clearing because getEnemies returns a live view that would report 0
        // afterwards; the count covers names only, though clearEnemies also empties the UUID set.
        int count = EnemyManager.getInstance().getEnemies().size();
        EnemyManager.getInstance().clearEnemies();
        context.getSource().sendFeedback(Component.literal("§cCleared " + count + " enemies"));
        return 1;
    }
}
