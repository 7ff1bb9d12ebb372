// Stand-in for Minecraft 1.20.1's VertexFormat (intermediary class_293); the real game can't be had here.
package net.minecraft;

import java.util.List;

import org.joml.Vector3f;

public class class_293 {
    /**
     * Draw modes as the game draws them. LINES goes to GL as triangles: the buffer writes each vertex twice and two
     * triangles (0 1 2, 2 3 0) join a segment's four vertices, a quad that only the line shader widens, from the
     * normals of a format that has them. DEBUG_LINES goes to GL as lines, which the position-colour shader draws.
     */
    public enum class_5596 {
        field_27377("LINES", "triangles", 4, new int[][] {{0, 1, 2}, {2, 3, 0}}),
        field_29344("DEBUG_LINES", "lines", 2, new int[][] {{0, 1}}),
        field_27379("TRIANGLES", "triangles", 3, new int[][] {{0, 1, 2}});

        private final String name;
        public final String primitive;
        private final int step;
        private final int[][] primitives;

        class_5596(String name, String primitive, int step, int[][] primitives) {
            this.name = name;
            this.primitive = primitive;
            this.step = step;
            this.primitives = primitives;
        }

        /** How many of the GL primitives made of these vertices cover any pixel with no shader widening them. */
        public int shown(List<float[]> vertices) {
            int n = 0;
            for (int i = 0; i + step <= vertices.size(); i += step) {
                for (int[] p : primitives) {
                    Vector3f a = at(vertices, i + p[0]), b = at(vertices, i + p[1]).sub(a);
                    if ((p.length == 2 ? b : b.cross(at(vertices, i + p[2]).sub(a))).lengthSquared() > 0) n++;
                }
            }
            return n;
        }

        private static Vector3f at(List<float[]> vertices, int i) {
            float[] v = vertices.get(i);
            return new Vector3f(v[0], v[1], v[2]);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
