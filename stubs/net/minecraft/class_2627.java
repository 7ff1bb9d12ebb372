// Stand-in for Minecraft 1.20.1's ShulkerBoxBlockEntity (intermediary class_2627); the real game can't be had here.
package net.minecraft;

public class class_2627 extends class_2621 {
    public class_2627(class_2338 pos) {
        super(pos, 27);
    }
}
