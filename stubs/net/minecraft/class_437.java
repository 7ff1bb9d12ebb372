// Stand-in for Minecraft 1.20.1's Screen (intermediary class_437); the real game can't be had here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Clicks go to the visible widgets (the one hit takes focus), typed characters and keys to the focused one. */
public abstract class class_437 implements class_364 {
    public static final class_2960 field_44669 = new class_2960("textures/gui/options_background.png");

    protected final class_2561 field_22785;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() { }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) if (child instanceof class_339 w) w.method_25394(context, mouseX, mouseY, delta);
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                for (class_364 other : children) if (other != child) other.method_25365(false);
                return true;
            }
        }
        for (class_364 child : children) child.method_25365(false);
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        class_364 focused = focused();
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** Escape (256) closes the screen; other keys go to the focused widget. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        class_364 focused = focused();
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** The focused widget added last, so a field focused over another one takes the keys. */
    private class_364 focused() {
        for (int i = children.size() - 1; i >= 0; i--) if (children.get(i).method_25370()) return children.get(i);
        return null;
    }
}
