// Stand-in for Minecraft 1.20.1's AbstractFurnaceBlockEntity (intermediary class_2609); the real game can't be had here.
package net.minecraft;

public class class_2609 extends class_2624 {
    public class_2609(class_2338 pos) {
        super(pos, 3);
    }
}
