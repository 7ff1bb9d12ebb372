// Stand-in for Minecraft 1.20.1's BarrelBlockEntity (intermediary class_3719); the real game can't be had here.
package net.minecraft;

public class class_3719 extends class_2621 {
    public class_3719(class_2338 pos) {
        super(pos, 27);
    }
}
