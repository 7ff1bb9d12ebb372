// Stand-in for Minecraft 1.20.1's LootableContainerBlockEntity (intermediary class_2621); the real game can't be had here.
package net.minecraft;

public abstract class class_2621 extends class_2624 {
    protected class_2621(class_2338 pos, int size) {
        super(pos, size);
    }
}
