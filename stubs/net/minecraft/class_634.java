// Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler (intermediary class_634); the real game can't be had here.
package net.minecraft;

public class class_634 {
}
