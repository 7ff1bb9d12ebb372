// Stand-in for Minecraft 1.20.1's DrawContext (intermediary class_332); the real game can't be had here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Records what is drawn, one line each, so that what a person would see can be printed. */
public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    private void add(String what, int x, int y, int color) {
        drawn.add(String.format("%s at %d,%d #%08X", what, x, y, color));
    }

    /**
     * Ignores the colour it is given, where DrawContext sets the shader colour for the draws that
     * follow.
     */
    public void method_51422(float red, float green, float blue, float alpha) { }

    public void method_25291(class_2960 texture, int x, int y, int z, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add("texture " + texture + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        add("fill to " + x2 + "," + y2, x1, y1, color);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        add("text \"" + text + "\"", x, y, color);
        return x + textRenderer.method_1727(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.add("item " + class_7923.field_41178.method_10221(stack.method_7909()) + " at " + x + "," + y);
    }

    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        // Records only a count other than one; DrawContext also draws the durability bar and the
        // cooldown overlay.
        if (stack.method_7947() != 1) drawn.add("count " + stack.method_7947() + " at " + x + "," + y);
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        drawn.add("tooltip \"" + text.getString() + "\" at " + x + "," + y);
    }

    void button(String label, int x, int y, int width, int height) {
        drawn.add("button [" + label + "] at " + x + "," + y + " size " + width + "x" + height);
    }

    void field(String text, int x, int y, int width, int height, boolean focused) {
        drawn.add("field \"" + text + "\"" + (focused ? " (focused)" : "") + " at " + x + "," + y + " size " + width + "x" + height);
    }
}
