// Stand-in for Minecraft 1.20.1's Registry (intermediary class_2378); the real game can't be had here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public <V extends T> V register(String id, V value) {
        class_2960 key = new class_2960(id);
        byId.put(key, value);
        ids.put(value, key);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    /** getOrEmpty: empty for an id nothing is registered under, even in a defaulted registry. */
    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }
}
