// Stand-in for Minecraft's Screen: its widgets, laid out by init() at the window's GUI size. Key
// presses and typed characters go to the focused widget, a click to the shown widget under the
// pointer, which takes the focus; Escape closes the screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : widgets) {
            if (widget.isVisible()) widget.extractRenderState(graphics, mouseX, mouseY, delta);
        }
    }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes the screen here; Minecraft's Screen first asks shouldCloseOnEsc and
        // closes through onClose.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            minecraft.setScreen(null);
            return true;
        }
        // Unlike Minecraft's Screen, Tab and the arrow keys move no focus here; every other key
        // goes only to the focused widget.
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        for (AbstractWidget widget : widgets) {
            if (widget.isMouseOver(event.x(), event.y())) {
                setFocused(widget);
                widget.onClick(event);
                return true;
            }
        }
        return false;
    }

    /**
     * Always false in this stub, where Minecraft's Screen passes the scroll to the child under the
     * pointer.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }
}
