// Stand-in for Minecraft's EditBox: a one-line text field. While focused and shown it takes typed
// characters up to its max length and Backspace; its responder hears every change of the value.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    /** The stand-in edits only at the end of the value, where its cursor always stands. */
    public void moveCursorToEnd(boolean selecting) {
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isVisible() || !isFocused() || event.codepoint() == '§' || Character.isISOControl(event.codepoint())) return false;
        if (value.length() < maxLength) setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace is handled here; the game's EditBox also takes Delete, the arrow keys,
        // Home, End and clipboard keys.
        if (!isVisible() || !isFocused() || event.key() != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (!value.isEmpty()) graphics.text(null, Component.literal(value), getX() + 4, getY() + 6, 0xFFE0E0E0);
        else if (hint != null) graphics.text(null, hint, getX() + 4, getY() + 6, 0xFF707070);
    }
}
