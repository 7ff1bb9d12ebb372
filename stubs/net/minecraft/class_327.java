// Stand-in for Minecraft 1.20.1's TextRenderer (intermediary class_327); the real game can't be had here.
package net.minecraft;

/** Every character is 6 pixels wide; a line is 9 high. */
public class class_327 {
    public final int field_1772 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public String method_27523(String text, int width) {
        return text.substring(0, Math.max(0, Math.min(text.length(), width / 6)));
    }
}
