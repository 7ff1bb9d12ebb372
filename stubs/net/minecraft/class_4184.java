// Stand-in for Minecraft 1.20.1's Camera (intermediary class_4184); the real game can't be had here.
package net.minecraft;

public class class_4184 {
    private final class_243 pos;

    public class_4184(class_243 pos) {
        this.pos = pos;
    }

    public boolean method_19332() {
        return pos != null;
    }

    public class_243 method_19326() {
        return pos;
    }
}
