// Stand-in for Minecraft 1.20.1's PlayerEntity (intermediary class_1657); the real game can't be had here.
package net.minecraft;

public abstract class class_1657 {
}
