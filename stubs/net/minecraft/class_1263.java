// Stand-in for Minecraft 1.20.1's Inventory (intermediary class_1263); the real game can't be had here.
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);
}
