// Stand-in for Minecraft 1.20.1's DefaultedRegistry (intermediary class_7922); the real game can't be had here.
package net.minecraft;

/** A registry that answers its default entry (air) for an unknown id. */
public class class_7922<T> extends class_2378<T> {
    private final String defaultId;

    public class_7922(String defaultId) {
        this.defaultId = defaultId;
    }

    @Override
    public T method_10223(class_2960 id) {
        T value = super.method_10223(id);
        return value != null ? value : super.method_10223(new class_2960(defaultId));
    }
}
