// Stand-in for Minecraft 1.20.1's Item (intermediary class_1792); the real game can't be had here.
package net.minecraft;

public class class_1792 implements class_1935 {
    final String id;

    public class_1792(String id) {
        this.id = id;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** The display name: the id's path in title case, "oak_log" gives "Oak Log". */
    public class_2561 name() {
        return class_2561.method_43470(title(id));
    }

    static String title(String id) {
        StringBuilder sb = new StringBuilder();
        for (String word : id.split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }
}
