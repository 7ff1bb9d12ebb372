// Stand-in for Minecraft 1.20.1's HopperBlockEntity (intermediary class_2614); the real game can't be had here.
package net.minecraft;

public class class_2614 extends class_2621 {
    public class_2614(class_2338 pos) {
        super(pos, 5);
    }
}
