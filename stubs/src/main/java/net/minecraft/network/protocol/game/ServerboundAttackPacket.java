// Stand-in for Minecraft's ServerboundAttackPacket: the client attacks the entity with this id.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundAttackPacket(int entityId) implements Packet<Object> {
}
