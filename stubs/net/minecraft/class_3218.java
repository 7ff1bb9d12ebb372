// Stand-in for Minecraft 1.20.1's ServerWorld (intermediary class_3218); the real game can't be had here.
package net.minecraft;

public class class_3218 extends class_1937 {
    public class_3218(net.minecraft.server.MinecraftServer server, class_5321<class_1937> key) {
        super(false, key, server, null);
    }
}
