// Stand-in for Minecraft 1.20.1's KeyBinding (intermediary class_304); the real game can't be had here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public static void register(class_304 binding) {
        ALL.add(binding);
    }

    /** The physical key {@code code} was pressed: every binding on it counts one press. */
    public static void press(int code) {
        for (class_304 b : ALL) if (b.code == code) b.timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
