// Stand-in for Minecraft 1.20.1's Tessellator (intermediary class_289); the real game can't be had here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;

/** Records each draw: its mode, its vertices, how many primitives they show and the render state it was drawn with. */
public class class_289 {
    private static final class_289 INSTANCE = new class_289();

    private final class_287 buffer = new class_287();
    public final List<Draw> draws = new ArrayList<>();

    public record Draw(class_293.class_5596 mode, List<float[]> vertices, int shown, String state) { }

    public static class_289 method_1348() {
        return INSTANCE;
    }

    public class_287 method_1349() {
        return buffer;
    }

    public void method_1350() {
        draws.add(new Draw(buffer.mode, List.copyOf(buffer.vertices), buffer.mode.shown(buffer.vertices), RenderSystem.state()));
        buffer.vertices.clear();
    }
}
