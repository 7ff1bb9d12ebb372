// Stand-in for Minecraft 1.20.1's StringNbtReader (intermediary class_2522); the real game can't be had here.
package net.minecraft;

/** Reads the flat SNBT compounds that {@link class_2487#toString()} writes. */
public class class_2522 {
    /**
     * Reads only flat compounds and keeps every value as a string, and fails with
     * IllegalArgumentException where the game throws CommandSyntaxException.
     */
    public static class_2487 method_10718(String snbt) {
        String s = snbt.trim();
        if (!s.startsWith("{") || !s.endsWith("}")) throw new IllegalArgumentException("Expected '{' at: " + snbt);
        class_2487 nbt = new class_2487();
        int i = 1;
        while (i < s.length() - 1) {
            int colon = s.indexOf(':', i);
            if (colon < 0) throw new IllegalArgumentException("Expected ':' at: " + s.substring(i));
            String key = s.substring(i, colon).trim();
            StringBuilder value = new StringBuilder();
            i = colon + 1;
            boolean quoted = s.charAt(i) == '"';
            if (quoted) i++;
            while (i < s.length() - 1 && (quoted ? s.charAt(i) != '"' : s.charAt(i) != ',')) {
                if (quoted && s.charAt(i) == '\\') i++;
                value.append(s.charAt(i++));
            }
            if (quoted && i >= s.length() - 1) throw new IllegalArgumentException("Unclosed quoted string: " + snbt);
            if (quoted) i++;
            nbt.method_10582(key, value.toString());
            if (i < s.length() - 1 && s.charAt(i) == ',') i++;
        }
        return nbt;
    }
}
