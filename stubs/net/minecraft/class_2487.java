// Stand-in for Minecraft 1.20.1's NbtCompound (intermediary class_2487); the real game can't be had here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reduced to flat string entries; its string form is SNBT. */
public class class_2487 {
    final Map<String, String> entries = new LinkedHashMap<>();

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : entries.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey()).append(":\"").append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append('}').toString();
    }
}
