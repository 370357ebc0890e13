// Stand-in for Minecraft's Gui: the chat lines and the action-bar message.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Gui {
    private final List<Component> chat = new ArrayList<>();
    private Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        // animateColor is ignored; Minecraft cycles the message's colour when it is true.
        this.overlayMessage = message;
    }

    public Component getOverlayMessage() {
        return overlayMessage;
    }

    public List<Component> getChat() {
        return chat;
    }
}
