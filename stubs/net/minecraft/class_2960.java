// Stand-in for Minecraft 1.20.1's Identifier (intermediary class_2960); the real game can't be had here.
package net.minecraft;

public class class_2960 {
    private final String namespace;
    private final String path;

    public class_2960(String id) {
        // An id that starts with ':' gives an empty namespace, which the two-argument constructor
        // rejects; the game's Identifier uses minecraft then.
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')),
                id.indexOf(':') < 0 ? id : id.substring(id.indexOf(':') + 1));
    }

    public class_2960(String namespace, String path) {
        if (namespace.isEmpty() || !namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
