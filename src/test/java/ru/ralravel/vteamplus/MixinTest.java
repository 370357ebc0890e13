/*
 * Exercises the mod's mixins through the game's own entry points. gameMode.attack and
 * connection.send test friendly-fire blocking. EntityHitboxDebugRenderer tests hitbox and
 * look-vector colours. Entity.isInvisibleTo and AvatarRenderer test ghost mode. Each test starts
 * with Steve as a friend, a new ClientLevel, an empty main hand, no overlay message, and empty
 * packet and gizmo logs. As a result, received() holds only packets the test let out, and
 * Gizmos.drawn() holds only shapes from the test's own renders.
 */
package ru.ralravel.vteamplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.debug.EntityHitboxDebugRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundAttackPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.ralravel.vteamplus.manager.ConfigManager;

/** Jobs 9 to 12, through the game's own calls with the mixins applied by the loader's agent. */
class MixinTest extends ClientTest {
    /**
     * WHITE is the box colour expected for entities with no team or loot colour; SERVER_BOX is the
     * colour expected for the box of an entity's server-side copy.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int SERVER_BOX = 0xFF00AAFF;
    private static final int LOOK_BLUE = -16776961;

    /** A modded weapon, known only by its class name. */
    private static class RubyAxeItem extends Item {
    }

    /**
     * Instance fields, so JUnit's default one-instance-per-test lifecycle gives every test fresh
     * players, and flags such as invisibility do not carry over.
     */
    private final Player steve = player("Steve");
    private final Player stranger = player("Stranger");

    @BeforeEach
    void world() {
        // Runs after ClientTest's resetState has cleared the lists, so Steve is the only friend.
        command("/f Steve");
        // A new level drops entities added by earlier tests before anything is rendered.
        minecraft.level = new ClientLevel();
        minecraft.crosshairPickEntity = null;
        minecraft.player.setMainHandItem(ItemStack.EMPTY);
        minecraft.gui.setOverlayMessage(null, false);
        received().clear();
        Gizmos.drawn().clear();
    }

    private static List<Packet<?>> received() {
        // The packets that actually left the client connection; a blocked attack never appears
        // here.
        return minecraft.getConnection().getConnection().getReceivedPackets();
    }

    private static String overlay() {
        // Returns null when no overlay is shown, which the silent-block tests check for.
        return minecraft.gui.getOverlayMessage() == null ? null : plain(minecraft.gui.getOverlayMessage());
    }

    private static void hold(Item item) {
        minecraft.player.setMainHandItem(new ItemStack(item));
    }

    private static List<GizmoProperties> emit(Entity... entities) {
        for (Entity entity : entities) minecraft.level.addEntity(entity);
        // Adds the given entities, then renders one pass at partial tick 0. The returned list is
        // the shared gizmo log itself, not a copy, so clearing it clears Gizmos.drawn().
        new EntityHitboxDebugRenderer(minecraft).emitGizmos(0f);
        return Gizmos.drawn();
    }

    private static List<Integer> boxColors(List<GizmoProperties> drawn) {
        // Keeps only cuboids, which are the hitboxes, in the order they were drawn.
        return drawn.stream().filter(g -> g.shape().equals("cuboid")).map(GizmoProperties::color).toList();
    }

    @Test
    void attackingAFriendWithAWeaponIsBlockedWithAWarning() {
        hold(Items.DIAMOND_SWORD);
        // A sword held against a friend: no attack packet is sent, and the overlay names the
        // target.
        minecraft.gameMode.attack(minecraft.player, steve);
        assertEquals(List.of(), received());
        assertEquals("[VTeam] Attack blocked on Steve", overlay());
    }

    @Test
    void weaponsAreKnownByTheListAndByClassNameAndOnlyTheyAreBlocked() {
        // Each of the three is blocked: the first two through the weapon list and the axe through
        // its class name, so no packet is sent.
        for (Item weapon : List.of(Items.BOW, Items.END_CRYSTAL, new RubyAxeItem())) {
            hold(weapon);
            minecraft.gameMode.attack(minecraft.player, steve);
        }
        assertEquals(List.of(), received());
        // A diamond is loot but not a weapon, so this attack goes out with Steve's entity id.
        hold(Items.DIAMOND);
        minecraft.gameMode.attack(minecraft.player, steve);
        assertEquals(List.of(new ServerboundAttackPacket(steve.getId())), received());
    }

    @Test
    void aBareHandPushGoesThrough() {
        // An empty hand lets the attack go out but still shows a notice.
        minecraft.gameMode.attack(minecraft.player, steve);
        assertEquals(1, received().size());
        assertEquals("[VTeam] Push allowed", overlay());
    }

    @Test
    void withTheWarningOffAnAttackIsBlockedSilently() {
        ConfigManager.antiFFWarningEnabled = false;
        hold(Items.IRON_AXE);
        // Two blocked attacks, and both stay silent with the warning off.
        minecraft.gameMode.attack(minecraft.player, steve);
        minecraft.gameMode.attack(minecraft.player, steve);
        assertEquals(List.of(), received());
        assertNull(overlay());
    }

    @Test
    void othersAreHitAsUsualAndSoAreFriendsWhileFriendsAreOff() {
        hold(Items.NETHERITE_SWORD);
        minecraft.gameMode.attack(minecraft.player, stranger);
        // With friends off, Steve is treated like anyone else, so the two attacks give two packets
        // and no notice.
        ConfigManager.friendsEnabled = false;
        minecraft.gameMode.attack(minecraft.player, steve);
        assertEquals(2, received().size());
        assertNull(overlay());
    }

    @Test
    void anAttackPacketAtAFriendUnderTheCrosshairWithAWeaponNeverLeaves() {
        // The packet-level guard needs all three conditions: a friend under the crosshair, a
        // weapon in hand, and an attack packet. This send has all three and is dropped.
        minecraft.level.addEntity(steve);
        minecraft.level.addEntity(stranger);
        hold(Items.MACE);
        minecraft.crosshairPickEntity = steve;
        minecraft.getConnection().send(new ServerboundAttackPacket(steve.getId()));
        assertEquals(List.of(), received());
        // An empty hand lets the same packet out (first packet).
        minecraft.player.setMainHandItem(ItemStack.EMPTY);
        minecraft.getConnection().send(new ServerboundAttackPacket(steve.getId()));
        hold(Items.MACE);
        // A weapon aimed at the stranger also goes out (second packet).
        minecraft.crosshairPickEntity = stranger;
        minecraft.getConnection().send(new ServerboundAttackPacket(stranger.getId()));
        assertEquals(2, received().size());
    }

    @Test
    void hitboxesTakeTeamAndLootColoursACustomLootColourFirst() {
        command("/e Alex");
        ConfigManager.customLootColors.put("minecraft:totem_of_undying", 0xFF112233);
        // Boxes follow the order entities were added. Steve gets the friend colour and Alex the
        // enemy colour; the stranger is white. The diamond takes the loot colour, the totem its
        // custom colour in place of the loot colour, and the bow white because it is not loot.
        List<GizmoProperties> drawn = emit(steve, player("Alex"), stranger, new ItemEntity(new ItemStack(Items.DIAMOND)),
                new ItemEntity(new ItemStack(Items.TOTEM_OF_UNDYING)), new ItemEntity(new ItemStack(Items.BOW)));
        assertEquals(List.of(ConfigManager.colorFriend, ConfigManager.colorEnemy, WHITE, ConfigManager.colorLoot, 0xFF112233, WHITE),
                boxColors(drawn));
    }

    @Test
    void serverEntitiesKeepTheirColourAndSmartHitboxesOffGivesTheGamesColours() {
        // Pairs Steve with a server-side copy, which draws its own box in SERVER_BOX after
        // Steve's.
        minecraft.level.addServerEntity(steve, player("Steve"));
        assertEquals(List.of(ConfigManager.colorFriend, SERVER_BOX), boxColors(emit(steve)));
        Gizmos.drawn().clear();
        ConfigManager.smartHitboxEnabled = false;
        // Without smart hitboxes Steve's box falls back to white, while the server copy keeps its
        // colour; emit() with no arguments re-renders the same level.
        assertEquals(List.of(WHITE, SERVER_BOX), boxColors(emit()));
    }

    @Test
    void theLookVectorIsHiddenOrALineArrowOrDotScaled() {
        ConfigManager.lookVectorScale = 0.5f;
        Vec3 eye = stranger.getEyePosition(0f);
        Vec3 end = eye.add(0, 0, 1);
        int custom = ConfigManager.lookVectorCustomColor;
        // Indexed by style. Style 0 is an invisible point of size 0, style 1 a line, style 2 an
        // arrow, and style 3 a point of size 4 at the end, all from the eye to one block along z.
        List<GizmoProperties> expected = List.of(new GizmoProperties("point", List.of(eye), 0, 0f),
                new GizmoProperties("line", List.of(eye, end), custom, 1f),
                new GizmoProperties("arrow", List.of(eye, end), custom, 1f),
                new GizmoProperties("point", List.of(end), custom, 4f));
        minecraft.level.addEntity(stranger);
        for (int style = 0; style < 4; style++) {
            ConfigManager.lookVectorStyle = style;
            Gizmos.drawn().clear();
            // Index 1 because index 0 is the stranger's hitbox.
            assertEquals(expected.get(style), emit().get(1), "style " + style);
        }
    }

    @Test
    void theLookVectorTakesTheCustomOrTheTeamColour() {
        ConfigManager.lookVectorCustomColor = 0xFF445566;
        minecraft.level.addServerEntity(stranger, player("Stranger"));
        // Three look vectors, one each for Steve, the stranger and the stranger's server copy. All
        // three take the custom colour in mode 0, the reset default.
        List<GizmoProperties> drawn = emit(steve, stranger);
        assertEquals(List.of(0xFF445566, 0xFF445566, 0xFF445566), lookColors(drawn));
        ConfigManager.lookVectorColorMode = 1;
        // drawn is the shared log, so this also empties Gizmos.drawn() before the second render.
        drawn.clear();
        // In mode 1 each line takes its owner's colour: the friend colour for Steve, white for the
        // stranger, and 0xFF00FF00 for the server copy.
        assertEquals(List.of(ConfigManager.colorFriend, WHITE, 0xFF00FF00), lookColors(emit()));
    }

    private static List<Integer> lookColors(List<GizmoProperties> drawn) {
        return drawn.stream().filter(g -> !g.shape().equals("cuboid")).map(GizmoProperties::color).toList();
    }

    @Test
    void ghostModeKeepsAnInvisibleFriendVisibleWithHitboxAndNameTag() {
        ConfigManager.ghostModeEnabled = true;
        steve.setInvisible(true);
        stranger.setInvisible(true);
        // Ghost mode changes only what the local player sees: an invisible friend shows, while
        // invisible strangers stay hidden.
        assertFalse(steve.isInvisibleTo(minecraft.player));
        assertTrue(steve.isInvisibleTo(stranger), "other viewers keep the game's rule");
        assertTrue(stranger.isInvisibleTo(minecraft.player));
        // Only Steve's box is drawn; the invisible stranger gets no box at all.
        assertEquals(List.of(ConfigManager.colorFriend), boxColors(emit(steve, stranger)));
        AvatarRenderState state = new AvatarRenderState();
        new AvatarRenderer().extractRenderState(steve, state, 0f);
        assertEquals("Steve", state.nameTag.getString());
    }

    @Test
    void withGhostModeOffOrForASpectatorTheGamesRulesHold() {
        steve.setInvisible(true);
        // With ghost mode off, the game's rule hides the invisible friend and no gizmo is drawn.
        assertTrue(steve.isInvisibleTo(minecraft.player));
        assertEquals(List.of(), emit(steve));
        // The name-tag mixin has no ghost-mode check of its own: an invisible friend keeps the tag.
        AvatarRenderState state = new AvatarRenderState();
        new AvatarRenderer().extractRenderState(steve, state, 0f);
        assertEquals("Steve", state.nameTag.getString());
        stranger.setInvisible(true);
        new AvatarRenderer().extractRenderState(stranger, state, 0f);
        // An invisible non-friend gets no name tag.
        assertNull(state.nameTag);
        ConfigManager.ghostModeEnabled = true;
        // Even with ghost mode on, a spectator friend stays hidden; Steve is still in the level
        // from the emit above.
        steve.setSpectator(true);
        assertEquals(List.of(), emit());
    }
}
