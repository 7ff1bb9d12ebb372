// Stand-in for Minecraft 1.20.1's ChestBlock (intermediary class_2281); the real game can't be had here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class class_2281 extends class_2248 {
    public static final class_2754<class_2745> field_10770 = new class_2754<>("type");
    public static final class_2754<class_2350> FACING = new class_2754<>("facing");

    public class_2281(String id, Function<class_2338, class_2586> blockEntity) {
        super(id, blockEntity);
    }

    /** Joins a single chest beside it that faces the same way into a large chest, as the game does. */
    @Override
    public class_2680 placementState(class_1937 world, class_2338 pos, class_2350 facing) {
        Map<class_2769<?>, Object> props = new HashMap<>();
        props.put(FACING, facing);
        props.put(field_10770, class_2745.field_12569);
        class_2680 state = new class_2680(this, props);
        for (class_2350 side : new class_2350[] {facing.rotateYClockwise(), facing.rotateYCounterclockwise()}) {
            class_2338 other = pos.method_10093(side);
            class_2680 o = world.method_8320(other);
            if (o.method_26204() instanceof class_2281 && o.method_11654(FACING) == facing
                    && o.method_11654(field_10770) == class_2745.field_12569) {
                boolean left = side == facing.rotateYClockwise();
                world.setBlock(other, o.with(field_10770, left ? class_2745.RIGHT : class_2745.LEFT));
                return state.with(field_10770, left ? class_2745.LEFT : class_2745.RIGHT);
            }
        }
        return state;
    }

    @Override
    class_265 shape() {
        return new class_265(new class_238(1 / 16.0, 0, 1 / 16.0, 15 / 16.0, 14 / 16.0, 15 / 16.0));
    }

    /** Direction from this half toward the other half of a large chest. */
    public static class_2350 method_9758(class_2680 state) {
        class_2350 facing = state.method_11654(FACING);
        return state.method_11654(field_10770) == class_2745.LEFT ? facing.rotateYClockwise() : facing.rotateYCounterclockwise();
    }

    /** The chest's inventory: both halves combined for a large chest, null without a chest block entity. */
    public static class_1263 method_17458(class_2281 block, class_2680 state, class_1937 world, class_2338 pos, boolean ignoreBlocked) {
        if (!(world.method_8321(pos) instanceof class_2595 chest)) return null;
        if (state.method_11654(field_10770) == class_2745.field_12569) return chest;
        if (!(world.method_8321(pos.method_10093(method_9758(state))) instanceof class_2595 other)) return chest;
        return state.method_11654(field_10770) == class_2745.RIGHT ? new class_1258(chest, other) : new class_1258(other, chest);
    }
}
