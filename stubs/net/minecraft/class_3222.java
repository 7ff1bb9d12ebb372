// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (intermediary class_3222); the real game can't be had here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The one player: where it stands, game mode, op level, and the messages it was sent. */
public class class_3222 extends class_1657 {
    private final net.minecraft.server.MinecraftServer server;
    public class_3218 world;
    public double x, y, z;
    public float yaw, pitch;
    public boolean creative;
    public int opLevel;
    public final List<String> messages = new ArrayList<>();

    public class_3222(net.minecraft.server.MinecraftServer server, class_3218 world) {
        this.server = server;
        this.world = world;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.getString());
    }

    public boolean method_7337() {
        return creative;
    }

    public boolean method_5687(int level) {
        return opLevel >= level;
    }

    public net.minecraft.server.MinecraftServer method_5682() {
        return server;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }
}
