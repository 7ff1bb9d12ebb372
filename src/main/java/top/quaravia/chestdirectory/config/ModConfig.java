package top.quaravia.chestdirectory.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;

import top.quaravia.chestdirectory.ChestDirectoryMod;

/**
 * Config stored at {@code config/chestdirectory/config.json} via a minimal Gson handler.
 */
public class ModConfig {
    public static final ModConfig INSTANCE = new ModConfig();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static boolean loaded = false;

    // Data
    public int maxRecords = 500;

    // Interaction
    public boolean teleportEnabled = true;

    // Render
    public int highlightDuration = 15;
    public int snapshotSlots = 3;
    public int keybindCode = GLFW.GLFW_KEY_B;   // B key

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("chestdirectory/config.json");
    }

    /**
     * Idempotent load. Numeric fields are checked against a safe range and fall back
     * to their default via {@link #inRangeOrDefault} when outside it; the file is then
     * rewritten.
     */
    public static void load() {
        if (loaded) return;
        // The flag is set before reading, so a second call returns at once even if this load
        // failed.
        loaded = true;

        Path path = configPath();
        if (Files.exists(path)) {
            try {
                // Fields missing from the JSON keep the values assigned by ModConfig's field
                // initializers.
                ModConfig c = GSON.fromJson(Files.readString(path), ModConfig.class);
                if (c != null) {
                    // An out-of-range value reverts to the default, not the nearest bound. For
                    // example, maxRecords 5 becomes 500, not 10.
                    INSTANCE.maxRecords        = inRangeOrDefault(c.maxRecords, 10, 100000, 500);
                    INSTANCE.teleportEnabled   = c.teleportEnabled;
                    INSTANCE.highlightDuration = inRangeOrDefault(c.highlightDuration, 1, 3600, 15);
                    INSTANCE.snapshotSlots     = inRangeOrDefault(c.snapshotSlots, 0, 27, 3);
                    // keybindCode and teleportEnabled are taken as read, with no range check.
                    INSTANCE.keybindCode       = c.keybindCode;
                }
            } catch (Exception e) {
                ChestDirectoryMod.LOGGER.warn("[ChestDirectory] Failed to load config, using defaults", e);
            }
        }
        // The file is always rewritten. On first run it is created with defaults, and any reverted
        // values are written back.
        save();
    }

    public static void save() {
        try {
            Path path = configPath();
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(INSTANCE));
        } catch (Exception e) {
            ChestDirectoryMod.LOGGER.warn("[ChestDirectory] Failed to save config", e);
        }
    }

    /**
     * Return {@code v} if it lies in {@code [min, max]}; anything else yields {@code def}.
     */
    private static int inRangeOrDefault(int v, int min, int max, int def) {
        // Both bounds are inclusive. inRangeOrDefault(27, 0, 27, 3) gives 27, while
        // inRangeOrDefault(0, 1, 3600, 15) gives 15.
        return v >= min && v <= max ? v : def;
    }
}
