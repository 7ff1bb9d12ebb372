// Stand-in for Minecraft 1.20.1's EnumProperty (intermediary class_2754); the real game can't be had here.
package net.minecraft;

public class class_2754<T extends Enum<T>> extends class_2769<T> {
    public class_2754(String name) {
        super(name);
    }
}
