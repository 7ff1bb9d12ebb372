/*
 * Starts one host with a config that sets maxRecords, highlightDuration and snapshotSlots to
 * values kept in range, turns teleport off and moves the directory key to code 71. The revert test
 * shows 9, 3601 and -1 going back to their defaults. The first test reads the rewritten file, and
 * the second checks that each setting changes what the mod does. Both tests share the one static
 * folder and host, and the file test only reads, so their order does not matter.
 */
package top.quaravia.chestdirectory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.quaravia.chestdirectory.Host.record;
import static top.quaravia.chestdirectory.Host.run;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.quaravia.chestdirectory.client.ClientData;
import top.quaravia.chestdirectory.glow.GlowManager;
import top.quaravia.chestdirectory.ui.ChestDirectoryScreen;

/** Job 1: an existing config is read, range-checked, rewritten, and each setting takes effect. */
class ConfigTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        Host.start(dir, "{\"maxRecords\": 10, \"teleportEnabled\": false, \"highlightDuration\": 1,"
                + " \"snapshotSlots\": 27, \"keybindCode\": 71}");
    }

    @Test
    void boundsAreInclusiveAndValuesAreKept() throws Exception {
        JsonObject c = JsonParser.parseString(Files.readString(dir.resolve("chestdirectory/config.json"))).getAsJsonObject();
        assertEquals(10, c.get("maxRecords").getAsInt());
        assertEquals(1, c.get("highlightDuration").getAsInt());
        assertEquals(27, c.get("snapshotSlots").getAsInt());
        assertEquals(71, c.get("keybindCode").getAsInt());
        assertFalse(c.get("teleportEnabled").getAsBoolean());
    }

    @Test
    void settingsTakeEffect() {
        run("set barrel 0 64 30", "put 0 64 30 diamond 64", "put 0 64 30 coal 64", "put 0 64 30 apple 64",
                "put 0 64 30 bread 64", "put 0 64 30 dirt 64", "use 0 64 30");
        // With the default of three slots only three stacks would show; 27 slots let all five
        // through.
        assertEquals(5, record(0, 64, 30).snapshot.size());

        // Eleven chests at x 0, 2, … 20 plus the barrel make twelve records against a cap of 10,
        // so the two oldest are dropped, and the barrel, used first, is one of them.
        for (int i = 0; i < 11; i++) run("place chest " + (2 * i) + " 64 40", "use " + (2 * i) + " 64 40");
        assertEquals(10, ClientData.RECORDS.size());
        assertNull(record(0, 64, 30));                             // the oldest went

        // The default key is 66, so a bare key press now opens nothing and only code 71 opens the
        // directory.
        run("key");
        assertNull(Host.host.client.field_1755);
        run("key 71");
        assertTrue(Host.host.client.field_1755 instanceof ChestDirectoryScreen);

        // teleportEnabled is false, so even a creative operator gets the refusal.
        run("creative on", "op on", "click 220 124");              // Teleport on the first row
        assertEquals("You don't have permission to teleport.", Host.host.player.messages.get(0));
        // A highlightDuration of 1 runs out within the 1100 ms waited below, so the tick after
        // that wait removes the glow.
        run("click 380 124", "tick");                              // Highlight
        assertEquals(1, GlowManager.active().size());
        run("wait 1100", "tick");
        assertTrue(GlowManager.active().isEmpty());
    }
}
