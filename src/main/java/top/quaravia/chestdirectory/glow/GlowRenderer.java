/*
 * Draws a see-through highlight around each glowing container in the current dimension, after the
 * translucent pass. render walks GlowManager.active() and drops entries whose block has turned to
 * air in a loaded chunk. It also joins the two halves of a large chest into one box. Each box is
 * then drawn in two passes through the buffer from class_289.method_1348(): first as translucent
 * filled triangles, then as three nested wireframes of rising alpha. Both passes turn off depth
 * testing so the glow shows through blocks, and render ends by restoring the render state and
 * model-view stack it changed.
 */
package top.quaravia.chestdirectory.glow;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_757;

import org.joml.Matrix4f;

import top.quaravia.chestdirectory.data.ContainerRecord;

@Environment(EnvType.CLIENT)
public class GlowRenderer {

    public static void register() {
        WorldRenderEvents.AFTER_TRANSLUCENT.register(GlowRenderer::render);
    }

    private static void render(WorldRenderContext context) {
        // With no glows, the method returns before touching any render state.
        if (GlowManager.active().isEmpty()) return;

        class_638 clientWorld = context.world();
        if (clientWorld == null) return;

        class_4184 camera = context.camera();
        if (camera == null || !camera.method_19332()) return;

        String dim = clientWorld.method_27983().method_29177().toString();

        List<class_238> visibleBoxes = new ArrayList<>();
        // merged holds partner positions already folded into an earlier box, so the second half of
        // a large chest is not drawn again as a box of its own.
        Set<class_2338> merged = new HashSet<>();

        // An explicit iterator is used so that entries can be removed from the shared map while
        // looping.
        var it = GlowManager.active().entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            ContainerRecord rec = e.getValue().rec;
            // Entries from other dimensions stay in the map but are not drawn, because their
            // coordinates do not apply to this world.
            if (!Objects.equals(rec.dimension, dim)) continue;

            class_2338 pos = rec.pos();
            class_2680 state = clientWorld.method_8320(pos);
            // In a loaded chunk the glow is removed from the shared map here, not just skipped for
            // this frame; an unloaded chunk reads as air too, so there it is only skipped.
            if (state.method_26215()) { if (clientWorld.method_8393(rec.x >> 4, rec.z >> 4)) it.remove(); continue; }

            // Вторая половина большого сундука уже объединена с первой
            if (merged.contains(pos)) continue;

            // The box starts as the clicked block's outline and grows only if a matching partner
            // is found below.
            class_238 box = outlineBox(clientWorld, pos);

            // Large chest — объединяем боксы обеих половин
            if (state.method_28498(class_2281.field_10770)
                && state.method_11654(class_2281.field_10770) != class_2745.field_12569) {
                class_2350 toward = class_2281.method_9758(state);
                // other is joined only if it is also a class_2281 whose type is not field_12569;
                // otherwise the box stays one block.
                class_2338 other = pos.method_10093(toward);
                class_2680 otherState = clientWorld.method_8320(other);
                if (otherState.method_26204() instanceof class_2281
                    && otherState.method_28498(class_2281.field_10770)
                    && otherState.method_11654(class_2281.field_10770) != class_2745.field_12569) {
                    // The joined box spans both halves, so halves at x 0..1 and 1..2 become one
                    // box from 0 to 2.
                    box = box.method_991(outlineBox(clientWorld, other));
                    // Marking other keeps that position's own glow entry, if it has one, from
                    // adding a second box this frame.
                    merged.add(other);
                }
            }

            visibleBoxes.add(box);
        }

        if (visibleBoxes.isEmpty()) return;

        // Vertices are sent relative to the camera and then mapped by this matrix. Subtracting
        // camX, camY and camZ in vertex keeps the float values small far from the world origin.
        Matrix4f modelViewMatrix = context.matrixStack().method_23760().method_23761();
        class_243 cam = camera.method_19326();
        double camX = cam.field_1352, camY = cam.field_1351, camZ = cam.field_1350;

        // 1. ЗАПОЛНЕНИЕ: треугольники POSITION_COLOR (без текстуры)
        class_4587 localStack = RenderSystem.getModelViewStack();
        // localStack is changed here and restored by method_22909 at the end, followed by another
        // applyModelViewMatrix. Both steps must stay paired, or later rendering inherits the
        // change.
        localStack.method_22903();
        localStack.method_34426();
        RenderSystem.applyModelViewMatrix();

        class_287 fill = class_289.method_1348().method_1349();
        // Each box adds 12 triangles (two per face, six faces), which is 36 vertices.
        fill.method_1328(class_293.class_5596.field_27379, class_290.field_1576);
        for (class_238 box : visibleBoxes) {
            drawFill(fill, modelViewMatrix, box, camX, camY, camZ);
        }

        // Стейт для заливки
        beginGlowState();
        // The glow state is set after the vertices are written but before method_1350 is called,
        // so this pass uses that state.
        class_289.method_1348().method_1350();

        // 2. СВЕЧЕНИЕ ЛИНИЙ
        class_287 bb = class_289.method_1348().method_1349();

        // Each box adds three wireframes of 12 edges with 2 vertices per edge, which is 72
        // vertices.
        bb.method_1328(class_293.class_5596.field_29344, class_290.field_1576);
        for (class_238 box : visibleBoxes) {
            drawGlow(bb, modelViewMatrix, box, camX, camY, camZ);
        }

        // Стейт для линий
        beginGlowState();
        // The 3.0 line width applies to this pass only and is reset to 1.0 below.
        RenderSystem.lineWidth(3.0f);
        class_289.method_1348().method_1350();

        // Восстановление стандартного состояния и матриц для MC
        RenderSystem.lineWidth(1.0f);
        // These calls undo what beginGlowState changed; leaving any of them out would leave later
        // world rendering without depth testing, culling or depth writes.
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        localStack.method_22909();
        RenderSystem.applyModelViewMatrix();
    }

    /** Стандартное состояние для отрисовки стекла/линий через шейдер POSITION_COLOR */
    private static void beginGlowState() {
        // Both passes call this, so they share one shader, blending setup and disabled depth and
        // cull state. Depth writes are off so the translucent boxes do not hide anything drawn
        // after them.
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Без теста глубины — подсветка видна сквозь блоки
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
    }

    /** Три слоя линий с возрастающей яркостью — имитирует мягкое свечение. */
    private static void drawGlow(class_287 bb, Matrix4f matrix,
                                  class_238 box, double camX, double camY, double camZ) {
        // The amounts passed to method_1014 fall (0.14, 0.07, 0.02) while alpha rises (0.22, 0.45,
        // 1.0), so the boxes built with larger amounts are the fainter ones.
        drawWireframeBox(bb, matrix, box.method_1014(0.14), camX, camY, camZ, 0.22f);
        drawWireframeBox(bb, matrix, box.method_1014(0.07), camX, camY, camZ, 0.45f);
        drawWireframeBox(bb, matrix, box.method_1014(0.02), camX, camY, camZ, 1.00f);
    }

    /** 12 рёбер куба через POSITION_COLOR (без текстуры). */
    private static void drawWireframeBox(class_287 bb, Matrix4f matrix,
                                          class_238 box, double camX, double camY, double camZ,
                                          float a) {
        double x1 = box.field_1323, y1 = box.field_1322, z1 = box.field_1321;
        double x2 = box.field_1320, y2 = box.field_1325, z2 = box.field_1324;
        // In the corner index, bit 0 picks x2, bit 1 picks y2 and bit 2 picks z2; for example,
        // index 5 (binary 101) is (x2, y1, z2).
        double[][] corners = {
            {x1,y1,z1}, {x2,y1,z1}, {x1,y2,z1}, {x2,y2,z1},
            {x1,y1,z2}, {x2,y1,z2}, {x1,y2,z2}, {x2,y2,z2}
        };
        // The first row loops the z1 face, the second loops the z2 face, and the third joins them
        // along z. Each pair becomes one segment in the line mode begun in render.
        int[][] edges = {
            {0,1},{1,3},{3,2},{2,0},
            {4,5},{5,7},{7,6},{6,4},
            {0,4},{1,5},{3,7},{2,6}
        };
        for (int[] edge : edges) {
            vertex(bb, matrix, corners[edge[0]], camX, camY, camZ, a);
            vertex(bb, matrix, corners[edge[1]], camX, camY, camZ, a);
        }
    }

    private static void drawFill(class_287 bb, Matrix4f matrix,
                                  class_238 box, double camX, double camY, double camZ) {
        double x1 = box.field_1323, y1 = box.field_1322, z1 = box.field_1321;
        double x2 = box.field_1320, y2 = box.field_1325, z2 = box.field_1324;
        // The fill alpha is fixed at 0.18 for every face, below every line layer.
        float a = 0.18f;

        // Bottom y1
        fill(bb, matrix, x1, y1, z1, x2, y1, z1, x2, y1, z2, camX, camY, camZ, a);
        // Each face is two triangles that share a diagonal from the face's first corner. Culling
        // is off in beginGlowState, so the winding of each pair does not affect visibility.
        fill(bb, matrix, x1, y1, z1, x2, y1, z2, x1, y1, z2, camX, camY, camZ, a);

        // Top y2
        fill(bb, matrix, x1, y2, z1, x1, y2, z2, x2, y2, z2, camX, camY, camZ, a);
        fill(bb, matrix, x1, y2, z1, x2, y2, z2, x2, y2, z1, camX, camY, camZ, a);

        // Back z1
        fill(bb, matrix, x1, y1, z1, x2, y1, z1, x2, y2, z1, camX, camY, camZ, a);
        fill(bb, matrix, x1, y1, z1, x2, y2, z1, x1, y2, z1, camX, camY, camZ, a);

        // Front z2
        fill(bb, matrix, x1, y1, z2, x2, y1, z2, x2, y2, z2, camX, camY, camZ, a);
        fill(bb, matrix, x1, y1, z2, x2, y2, z2, x1, y2, z2, camX, camY, camZ, a);

        // Left x1
        fill(bb, matrix, x1, y1, z1, x1, y2, z1, x1, y2, z2, camX, camY, camZ, a);
        fill(bb, matrix, x1, y1, z1, x1, y2, z2, x1, y1, z2, camX, camY, camZ, a);

        // Right x2
        fill(bb, matrix, x2, y1, z1, x2, y2, z1, x2, y2, z2, camX, camY, camZ, a);
        fill(bb, matrix, x2, y1, z1, x2, y2, z2, x2, y1, z2, camX, camY, camZ, a);
    }

    /** Возвращает AABB блока с учётом его outline shape. */
    private static class_238 outlineBox(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_265 shape = state.method_26218(world, pos);
        // An empty outline shape falls back to the full block at pos. Otherwise the shape's
        // method_1107 box is shifted by pos's coordinates into world space.
        return shape.method_1110() ? new class_238(pos) : shape.method_1107().method_989(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    private static void fill(class_287 bb, Matrix4f matrix,
                              double x1, double y1, double z1,
                              double x2, double y2, double z2,
                              double x3, double y3, double z3,
                              double camX, double camY, double camZ, float a) {
        // Three vertices make one triangle in the triangle mode begun in render.
        vertex(bb, matrix, x1, y1, z1, camX, camY, camZ, a);
        vertex(bb, matrix, x2, y2, z2, camX, camY, camZ, a);
        vertex(bb, matrix, x3, y3, z3, camX, camY, camZ, a);
    }

    private static void vertex(class_287 bb, Matrix4f matrix,
                                double[] p, double camX, double camY, double camZ, float a) {
        vertex(bb, matrix, p[0], p[1], p[2], camX, camY, camZ, a);
    }

    private static void vertex(class_287 bb, Matrix4f matrix,
                                double wx, double wy, double wz,
                                double camX, double camY, double camZ, float a) {
        // The colour is always white and only alpha varies, so the fill and line layers differ
        // just by the alpha passed in.
        bb.method_22918(matrix, (float)(wx - camX), (float)(wy - camY), (float)(wz - camZ))
          .method_22915(1f, 1f, 1f, a)
          .method_1344();
    }
}
