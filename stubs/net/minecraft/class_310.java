// Stand-in for Minecraft 1.20.1's MinecraftClient (intermediary class_310); the real game can't be had here.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/** The client: current screen in a scaled window of 427 x 240, its world, and the server player it is connected as. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_437 field_1755;
    public class_638 field_1687;
    public class_3222 serverPlayer;
    public final class_327 textRenderer = new class_327();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 427, 240);
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws the open screen once with the mouse at (mouseX, mouseY) and returns what was drawn. */
    public class_332 render(int mouseX, int mouseY) {
        class_332 context = new class_332();
        if (field_1755 != null) field_1755.method_25394(context, mouseX, mouseY, 0f);
        return context;
    }
}
