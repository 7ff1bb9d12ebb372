// Stand-in for Minecraft 1.20.1's BufferBuilder (intermediary class_287); the real game can't be had here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Collects the vertices of one draw: position after the matrix, and colour; in LINES mode each one twice, as the game does. */
public class class_287 implements class_4588 {
    public class_293.class_5596 mode;
    public final List<float[]> vertices = new ArrayList<>();
    private final float[] pending = new float[7];

    public void method_1328(class_293.class_5596 mode, class_293 format) {
        this.mode = mode;
        vertices.clear();
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f v = matrix.transformPosition(new Vector3f(x, y, z));
        pending[0] = v.x;
        pending[1] = v.y;
        pending[2] = v.z;
        return this;
    }

    @Override
    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        pending[3] = red;
        pending[4] = green;
        pending[5] = blue;
        pending[6] = alpha;
        return this;
    }

    @Override
    public void method_1344() {
        vertices.add(pending.clone());
        if (mode == class_293.class_5596.field_27377) vertices.add(pending.clone());
    }
}
