// Stand-in for Minecraft 1.20.1's RenderSystem; the real game can't be had here. It keeps the render state as plain values.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_4587;
import net.minecraft.class_5944;

public final class RenderSystem {
    private static final class_4587 MODEL_VIEW = new class_4587();
    private static boolean blend, depthTest = true, depthMask = true, cull = true;
    private static float lineWidth = 1f;
    private static String shader = "none";

    public static class_4587 getModelViewStack() { return MODEL_VIEW; }

    /**
     * Does nothing in this stub, unlike Minecraft's, which copies the top of the model-view stack
     * into the model-view matrix that shaders read.
     */
    public static void applyModelViewMatrix() { }

    public static void setShader(Supplier<class_5944> program) { shader = String.valueOf(program.get()); }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void defaultBlendFunc() { }

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    public static void depthMask(boolean mask) { depthMask = mask; }

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }

    public static void lineWidth(float width) { lineWidth = width; }

    public static String state() {
        return "shader=" + shader + " blend=" + blend + " depthTest=" + depthTest + " depthMask=" + depthMask
                + " cull=" + cull + " lineWidth=" + lineWidth + " modelViewDepth=" + MODEL_VIEW.depth();
    }
}
