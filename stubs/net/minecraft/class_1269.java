// Stand-in for Minecraft 1.20.1's ActionResult (intermediary class_1269); the real game can't be had here.
package net.minecraft;

public enum class_1269 {
    field_5812, field_5811, field_5814;

    /** SUCCESS counts as accepted. */
    public boolean method_23665() {
        return this == field_5812;
    }
}
