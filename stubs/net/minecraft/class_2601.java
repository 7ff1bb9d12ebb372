// Stand-in for Minecraft 1.20.1's DispenserBlockEntity (intermediary class_2601); the real game can't be had here.
package net.minecraft;

public class class_2601 extends class_2621 {
    public class_2601(class_2338 pos) {
        super(pos, 9);
    }
}
