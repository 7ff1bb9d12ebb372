// Stand-in for Minecraft 1.20.1's ClickableWidget (intermediary class_339); the real game can't be had here.
package net.minecraft;

public abstract class class_339 implements class_364 {
    protected int x, y, width, height;
    public boolean field_22764 = true;
    protected final class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public void method_46421(int x) { this.x = x; }

    public void method_46419(int y) { this.y = y; }

    public void method_25358(int width) { this.width = width; }

    public boolean method_25405(double mouseX, double mouseY) {
        // Checks only visibility; ClickableWidget also requires the widget to be active.
        return field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25370() { return focused; }

    @Override
    public void method_25365(boolean focused) { this.focused = focused; }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) renderWidget(context);
    }

    protected abstract void renderWidget(class_332 context);

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click sound is played here, unlike ClickableWidget.
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        onClick();
        return true;
    }

    protected void onClick() { }
}
