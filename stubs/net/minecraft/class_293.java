// Stand-in for Minecraft 1.20.1's VertexFormat (intermediary class_293); the real game can't be had here.
package net.minecraft;

public class class_293 {
    public enum class_5596 {
        field_27377, field_27379;

        @Override
        public String toString() {
            return this == field_27377 ? "LINES" : "TRIANGLES";
        }
    }
}
