/*
 * Seeds records.json with broken entries and checks that loading repairs them with defaults. The
 * second test drives the dirty-flush timer and a stop and start cycle. Both tests share the static
 * folder and the host.
 */
package top.quaravia.chestdirectory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.quaravia.chestdirectory.Host.run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.quaravia.chestdirectory.data.ContainerRecord;
import top.quaravia.chestdirectory.data.RecordManager;

/** Job 2: records.json is read at start, flushed while ticking at most every 5 s, and saved on stop. */
class RecordStoreTest {
    @TempDir
    static Path dir;
    static Path file;

    @BeforeAll
    static void start() throws Exception {
        file = dir.resolve("chestdirectory/records.json");
        Files.createDirectories(file.getParent());
        // Three entries: a null, which must be dropped; a record with null fields and an empty
        // dimension, which must get defaults; and one with only a block id and type, which loads
        // at x 0.
        Files.writeString(file, "{\"records\": [null, {\"x\": 3, \"y\": 64, \"z\": 3, \"type\": null, \"name\": null,"
                + " \"snapshot\": null, \"dimension\": \"\"}, {\"blockId\": \"minecraft:barrel\", \"type\": \"barrel\"}]}");
        Host.start(dir, null);
    }

    @Test
    void brokenEntriesLoadWithDefaults() {
        List<ContainerRecord> all = RecordManager.get().all();
        ContainerRecord partial = all.stream().filter(r -> r.x == 3).findFirst().orElseThrow();
        assertEquals("minecraft:overworld", partial.dimension);
        assertEquals("chest", partial.type);
        assertEquals("minecraft:chest", partial.blockId);
        assertEquals("", partial.name);
        assertTrue(partial.snapshot.isEmpty());
        assertTrue(all.stream().anyMatch(r -> r.x == 0 && r.type.equals("barrel")));
        assertTrue(all.stream().allMatch(r -> r != null && r.id != null));
    }

    @Test
    void flushedWhenDirtyAtMostEvery5sAndSavedOnStopThenReadBack() throws Exception {
        run("tick", "place chest 10 64 10", "use 10 64 10");
        String before = Files.readString(file);
        run("tick");                                          // changed, but the last flush was just now
        assertEquals(before, Files.readString(file));
        // After 5100 ms the 5 s gap has passed, so this tick writes the changed store.
        run("wait 5100", "tick");
        assertTrue(Files.readString(file).contains("\"x\": 10"));

        run("place barrel 12 64 10", "use 12 64 10");
        // Stopping writes the barrel at x 12 even though no flush has run since it was added.
        Host.host.server.stop();
        assertTrue(Files.readString(file).contains("\"x\": 12"));
        assertFalse(RecordManager.get().all().stream().anyMatch(r -> r.x == 12)); // dropped from memory

        Host.host.server.start();
        assertTrue(RecordManager.get().all().stream().anyMatch(r -> r.x == 12 && r.type.equals("barrel")));
        // The two records loaded at start, plus the chest at x 10 and the barrel at x 12, make
        // four.
        assertEquals(4, RecordManager.get().all().size());
    }
}
