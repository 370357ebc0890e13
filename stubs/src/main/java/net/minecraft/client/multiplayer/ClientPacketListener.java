// Stand-in for Minecraft's ClientPacketListener: the world's connection, with the online players
// and the client commands, which it builds through ClientCommandRegistrationCallback (Fabric
// API's part) and runs as the chat does, replies and errors landing in the chat.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    private final List<PlayerInfo> onlinePlayers = new ArrayList<>();
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final FabricClientCommandSource source = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(Component message) {
            minecraft.gui.getChat().add(message);
        }

        @Override
        public void sendError(Component message) {
            minecraft.gui.getChat().add(Component.literal("§c" + message.getString()));
        }
    };

    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        super(minecraft, connection);
        // The build context is null here, where Fabric API hands in a real CommandBuildContext.
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return onlinePlayers;
    }

    public void addPlayer(PlayerInfo info) {
        onlinePlayers.add(info);
    }

    /** A chat line that began with '/', without it. */
    public void sendCommand(String command) {
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(Component.literal(e.getMessage() + ": /" + command));
        }
    }
}
