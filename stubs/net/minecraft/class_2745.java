// Stand-in for Minecraft 1.20.1's ChestType (intermediary class_2745); the real game can't be had here.
package net.minecraft;

public enum class_2745 {
    field_12569, LEFT, RIGHT
}
