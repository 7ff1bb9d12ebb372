// Stand-in for Minecraft 1.20.1's ItemPlacementContext (intermediary class_1750); the real game can't be had here.
package net.minecraft;

public class class_1750 {
    private final class_1937 world;
    private final class_1657 player;
    private final class_2338 pos;
    public final class_1799 stack;
    public final class_2350 facing;

    public class_1750(class_1937 world, class_1657 player, class_1799 stack, class_2338 pos, class_2350 facing) {
        this.world = world;
        this.player = player;
        this.stack = stack;
        this.pos = pos;
        this.facing = facing;
    }

    public class_1937 method_8045() {
        return world;
    }

    /**
     * Returned unchanged; the game offsets it past a non-replaceable clicked block.
     */
    public class_2338 method_8037() {
        return pos;
    }

    public class_1657 method_8036() {
        return player;
    }
}
