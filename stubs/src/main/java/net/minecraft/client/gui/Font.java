// Stand-in for Minecraft's Font: every character six pixels wide, formatting codes none.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Six per character, where Minecraft measures each glyph: "ab" gives 12.
        return text.replaceAll("§.", "").length() * 6;
    }
}
