// Stand-in for Minecraft 1.20.1's Block (intermediary class_2248); the real game can't be had here.
package net.minecraft;

import java.util.Map;
import java.util.function.Function;

public class class_2248 implements class_1935 {
    final String id;
    final Function<class_2338, class_2586> blockEntity;
    class_1792 item;

    public class_2248(String id, Function<class_2338, class_2586> blockEntity) {
        this.id = id;
        this.blockEntity = blockEntity;
    }

    @Override
    public class_1792 method_8389() {
        return item == null ? class_1802.field_8162 : item;
    }

    public class_5250 method_9518() {
        return class_2561.method_43470(class_1792.title(id));
    }

    /** The state a placement at {@code pos} facing {@code facing} gives. */
    public class_2680 placementState(class_1937 world, class_2338 pos, class_2350 facing) {
        return new class_2680(this, Map.of());
    }

    class_265 shape() {
        return id.equals("air") ? new class_265(null) : new class_265(new class_238(0, 0, 0, 1, 1, 1));
    }
}
