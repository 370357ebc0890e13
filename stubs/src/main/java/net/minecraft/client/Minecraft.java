// Stand-in for Minecraft's client: the one instance, its GUI, the world it has joined (level, local
// player, connection, game mode, the entity under the crosshair), the open screen and the client
// tick. The window's GUI size is fixed at 640 by 480.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.Connection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 480;

    private static Minecraft instance;

    public final Font font = new Font();
    public final Gui gui = new Gui();
    public Player player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Entity crosshairPickEntity;
    public Screen screen;
    private ClientPacketListener connection;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Joins a world as this player; the new connection builds the client commands. */
    public void joinWorld(Player player) {
        this.player = player;
        this.level = new ClientLevel();
        level.addEntity(player);
        this.connection = new ClientPacketListener(this, new Connection());
        connection.addPlayer(new PlayerInfo(player.getGameProfile()));
        this.gameMode = new MultiPlayerGameMode(this, connection);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Opens a screen at the window's GUI size; null closes the open one. */
    public void setScreen(Screen screen) {
        // Unlike Minecraft, the old screen gets no removed() call, and null never opens the title
        // or death screen.
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void tick() {
        // Only the end-of-tick event runs here; the game's tick does its own work before it.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
