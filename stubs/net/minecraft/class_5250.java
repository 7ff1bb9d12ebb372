// Stand-in for Minecraft 1.20.1's MutableText (intermediary class_5250); the real game can't be had here.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** A literal, or a translation key resolved through the en_us.json lang files of every mod on the classpath. */
public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) return literal;
        String format = language().getOrDefault(key, key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) values[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        try {
            // Takes any String.format syntax; the game's translatable text accepts only %s, %n$s
            // and %%, showing other formats raw.
            return String.format(Locale.ROOT, format, values);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    /**
     * Reads only en_us, once; the game loads the chosen language over en_us.
     */
    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        for (JsonObject mod : FabricLoader.mods()) {
            String path = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
            try (InputStream in = class_5250.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) continue;
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }
}
