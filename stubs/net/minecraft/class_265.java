// Stand-in for Minecraft 1.20.1's VoxelShape (intermediary class_265); the real game can't be had here.
package net.minecraft;

/** Reduced to one box, or none for an empty shape. */
public class class_265 {
    private final class_238 box;

    public class_265(class_238 box) {
        this.box = box;
    }

    public boolean method_1110() {
        return box == null;
    }

    public class_238 method_1107() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape");
        return box;
    }
}
