// Stand-in for Minecraft 1.20.1's Text (intermediary class_2561); the real game can't be had here.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null, null);
    }
}
