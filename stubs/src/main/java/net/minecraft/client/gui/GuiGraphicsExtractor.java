// Stand-in for Minecraft's GuiGraphicsExtractor: collects one frame of a screen. The text drawn,
// tooltips included, is kept in order so that it can be read back; fills are not kept.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final List<String> text = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, Component message, int x, int y, int color) {
        text.add(message.getString());
    }

    public void centeredText(Font font, Component message, int x, int y, int color) {
        text.add(message.getString());
    }

    public void setTooltipForNextFrame(Component tooltip, int x, int y) {
        // Kept in call order, though the game draws tooltips last.
        text.add(tooltip.getString());
    }

    public List<String> getText() {
        return text;
    }
}
