// Stand-in for Minecraft's MultiPlayerGameMode: the local player's actions, sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ServerboundAttackPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public void attack(Player player, Entity target) {
        // Only sends the packet; Minecraft's also makes the local player attack and resets its
        // attack strength ticker.
        connection.send(new ServerboundAttackPacket(target.getId()));
    }
}
