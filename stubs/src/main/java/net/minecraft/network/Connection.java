// Stand-in for Minecraft's Connection: the link to the server. The server's side keeps every
// packet that reached it.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class Connection {
    private final List<Packet<?>> received = new ArrayList<>();

    public void send(Packet<?> packet) {
        received.add(packet);
    }

    /** What the server has received. */
    public List<Packet<?>> getReceivedPackets() {
        return received;
    }
}
