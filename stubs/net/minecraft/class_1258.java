// Stand-in for Minecraft 1.20.1's DoubleInventory (intermediary class_1258); the real game can't be had here.
package net.minecraft;

public class class_1258 implements class_1263 {
    private final class_1263 first;
    private final class_1263 second;

    public class_1258(class_1263 first, class_1263 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int method_5439() {
        return first.method_5439() + second.method_5439();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot < first.method_5439() ? first.method_5438(slot) : second.method_5438(slot - first.method_5439());
    }
}
