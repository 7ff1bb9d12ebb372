// Stand-in for Minecraft 1.20.1's InputUtil (intermediary class_3675); the real game can't be had here.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
