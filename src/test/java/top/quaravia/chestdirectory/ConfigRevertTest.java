package top.quaravia.chestdirectory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.quaravia.chestdirectory.config.ModConfig;

/** Job 1: a number out of its range goes back to its default, not to the nearest bound, and the file is rewritten. */
class ConfigRevertTest {
    @TempDir
    Path dir;

    @Test
    void outOfRangeRevertsToDefaultAndFileIsRewritten() throws Exception {
        Host.start(dir, "{\"maxRecords\": 9, \"highlightDuration\": 3601, \"snapshotSlots\": -1}");
        JsonObject c = JsonParser.parseString(Files.readString(dir.resolve("chestdirectory/config.json"))).getAsJsonObject();
        assertEquals(500, c.get("maxRecords").getAsInt());
        assertEquals(15, c.get("highlightDuration").getAsInt());
        assertEquals(3, c.get("snapshotSlots").getAsInt());
        assertEquals(66, ModConfig.INSTANCE.keybindCode);
    }
}
