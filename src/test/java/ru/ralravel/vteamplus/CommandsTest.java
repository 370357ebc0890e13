/*
 * Drives the friend and enemy commands through command() and checks both the chat replies and the
 * names saved in teams.json. The assertions fix these rules. Names are saved in lower case while
 * replies echo the name as typed. Duplicates and removals match regardless of case, and a name may
 * contain spaces. Adding a name to one list first removes it from the other, with that removal
 * reported first. The "@all" entry makes every player a member unless they are on the opposite
 * list. Input the command tree cannot parse gets the game's one-line "Unknown or incomplete
 * command" reply.
 */
package ru.ralravel.vteamplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import ru.ralravel.vteamplus.manager.EnemyManager;
import ru.ralravel.vteamplus.manager.FriendManager;

/** Jobs 2, 3, 4 and 13: the client commands, typed in the chat, and the lists they edit. */
class CommandsTest extends ClientTest {
    /**
     * Expected for both "/vteam" and "/vteam help"; ConfigTest also counts these five lines to
     * check that the commands were registered.
     */
    private static final List<String> HELP = List.of("═══ VTeamPlus ═══", "/friend add/remove/list/clear",
            "/enemy add/remove/list/clear", "/f <name> - fast add friend", "/e <name> - fast add enemy");

    @Test
    void vteamAndVteamHelpPrintTheHelp() {
        assertEquals(HELP, command("/vteam"));
        assertEquals(HELP, command("/vteam help"));
    }

    @Test
    void friendCommandsEditAndSaveTheFriendList() throws IOException {
        // The reply keeps "Steve" as typed, but the next line expects the saved form "steve".
        assertEquals(List.of("✓ Steve added to friends!"), command("/friend add Steve"));
        assertEquals(List.of("steve"), savedNames("friends"));
        // The short form "/f" reaches the same list, and "steve" matches the saved name, so this
        // is refused as a duplicate.
        assertEquals(List.of("steve is already a friend"), command("/f steve"));
        assertEquals(List.of("✓ Big Alex added to friends!"), command("/f Big Alex"));
        // Two friends give three lines: a header plus one per name, as the enemy listing below
        // shows with "Enemies (1):" and one bullet.
        assertEquals(3, command("/friend list").size());
        // Removal matches "STEVE" against the saved "steve", and the reply echoes the name as
        // typed.
        assertEquals(List.of("STEVE removed from friends"), command("/friend remove STEVE"));
        assertEquals(List.of("big alex"), savedNames("friends"));
        assertEquals(List.of("Steve not found"), command("/friend remove Steve"));
        // The count is 1 because only "big alex" is left after the removal above.
        assertEquals(List.of("Cleared 1 friends"), command("/friend clear"));
        assertEquals(List.of(), savedNames("friends"));
        assertEquals(List.of("Friend list is empty"), command("/friend list"));
        // A bare "/friend" prints the mod's usage line, unlike "/friend add" with no name, which
        // the rejection test expects to fail parsing.
        assertEquals(List.of("[VTeam] Use: /friend <add|remove|list|clear> [name]"), command("/friend"));
    }

    @Test
    void enemyCommandsEditAndSaveTheEnemyList() throws IOException {
        assertEquals(List.of("✗ Alex added to enemies!"), command("/enemy add Alex"));
        assertEquals(List.of("ALEX is already an enemy"), command("/e ALEX"));
        assertEquals(List.of("alex"), savedNames("enemies"));
        assertEquals(List.of("Enemies (1):", "  • alex"), command("/enemy list"));
        assertEquals(List.of("alex removed from enemies"), command("/enemy remove alex"));
        assertEquals(List.of("alex not found"), command("/enemy remove alex"));
        command("/e Bob");
        assertEquals(List.of("Cleared 1 enemies"), command("/enemy clear"));
        assertEquals(List.of(), savedNames("enemies"));
        assertEquals(List.of("Enemy list is empty"), command("/enemy list"));
        assertEquals(List.of("[VTeam] Use: /enemy <add|remove|list|clear> [name]"), command("/enemy"));
    }

    @Test
    void incompleteOrUnknownCommandsAreRejected() {
        // Each line is rejected for a different reason: a missing name, a missing sub-command
        // argument, an unknown verb, or an unknown root command. Each must give exactly one chat
        // line.
        for (String line : List.of("/f", "/e", "/friend add", "/enemy kick Bob", "/team")) {
            List<String> chat = command(line);
            assertEquals(1, chat.size(), line);
            assertTrue(chat.get(0).startsWith("Unknown or incomplete command"), line);
        }
    }

    @Test
    void addingToOneListDropsTheNameFromTheOther() throws IOException {
        command("/e Steve");
        // Two replies in order: the removal from enemies comes before the addition to friends.
        assertEquals(List.of("Steve removed from enemies", "✓ Steve added to friends!"), command("/f Steve"));
        assertEquals(List.of(), savedNames("enemies"));
        assertEquals(List.of("steve removed from friends", "✗ steve added to enemies!"), command("/enemy add steve"));
        assertEquals(List.of(), savedNames("friends"));
        assertEquals(List.of("steve"), savedNames("enemies"));
    }

    @Test
    void allMakesEveryPlayerAFriendExceptEnemies() {
        Player stranger = player("Stranger");
        Player bob = player("Bob");
        // "@all" is saved as a friend entry; adding Bob as an enemy then excludes only him, and
        // the Stranger still counts as a friend through "@all".
        command("/friend add @all");
        command("/e Bob");
        FriendManager friends = FriendManager.getInstance();
        assertTrue(friends.isFriend(stranger));
        assertFalse(friends.isFriend(bob));
        assertTrue(EnemyManager.getInstance().isEnemy(bob));
        assertFalse(EnemyManager.getInstance().isEnemy(stranger));
    }

    @Test
    void allAsEnemyMakesEveryPlayerAnEnemyExceptFriends() {
        // The reverse case: "@all" among enemies, with Carl excluded because he is a friend,
        // matched as "carl" and "CARL" alike.
        command("/enemy add @all");
        command("/f Carl");
        assertTrue(EnemyManager.getInstance().isEnemy(player("Dave")));
        assertFalse(EnemyManager.getInstance().isEnemy(player("carl")));
        assertTrue(FriendManager.getInstance().isFriend(player("CARL")));
    }
}
