// Stand-in for Minecraft 1.20.1's BlockState (intermediary class_2680); the real game can't be had here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Object> properties;

    public class_2680(class_2248 block, Map<class_2769<?>, Object> properties) {
        this.block = block;
        this.properties = properties;
    }

    public class_2248 method_26204() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!properties.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block.id);
        }
        return (T) properties.get(property);
    }

    public boolean method_28498(class_2769<?> property) {
        return properties.containsKey(property);
    }

    /**
     * Adds a missing property where the game throws, and builds a new object where the game
     * returns a shared, cached state.
     */
    public <T extends Comparable<T>> class_2680 with(class_2769<T> property, T value) {
        Map<class_2769<?>, Object> copy = new HashMap<>(properties);
        copy.put(property, value);
        return new class_2680(block, copy);
    }

    public boolean method_26215() {
        return block.id.equals("air");
    }

    public class_265 method_26218(class_1922 world, class_2338 pos) {
        return block.shape();
    }

    public class_265 method_26220(class_1922 world, class_2338 pos) {
        return block.shape();
    }
}
