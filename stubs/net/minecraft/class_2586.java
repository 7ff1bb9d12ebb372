// Stand-in for Minecraft 1.20.1's BlockEntity (intermediary class_2586); the real game can't be had here.
package net.minecraft;

public class class_2586 {
    protected final class_2338 pos;

    public class_2586(class_2338 pos) {
        this.pos = pos;
    }
}
