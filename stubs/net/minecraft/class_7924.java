// Stand-in for Minecraft 1.20.1's RegistryKeys (intermediary class_7924); the real game can't be had here.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.ofRegistry(new class_2960("dimension"));
}
