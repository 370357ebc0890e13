// Stand-in for Minecraft's Packet: something the client sends over its connection.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
