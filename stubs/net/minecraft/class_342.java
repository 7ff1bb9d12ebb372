// Stand-in for Minecraft 1.20.1's TextFieldWidget (intermediary class_342); the real game can't be had here.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

    public String method_1882() { return text; }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!method_25405(mouseX, mouseY)) return false;
        method_25365(true);
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!field_22764 || !method_25370()) return false;
        // Appends at the end; TextFieldWidget inserts at the cursor, replacing any selection.
        if (chr >= ' ' && chr != 127 && chr != '§' && text.length() < maxLength) method_1852(text + chr);
        return true;
    }

    /** Backspace (259) deletes the last character. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22764 || !method_25370()) return false;
        // Only Backspace at the end; TextFieldWidget also handles Delete, arrows, Home, End and
        // copy and paste.
        if (keyCode == 259 && !text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
        return keyCode == 259;
    }

    @Override
    protected void renderWidget(class_332 context) {
        context.field(text, x, y, width, height, method_25370());
    }
}
