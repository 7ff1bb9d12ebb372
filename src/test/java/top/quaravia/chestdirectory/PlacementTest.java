/*
 * Places a chest, a named barrel, a stone and a furnace, and only the two containers get records.
 * A second chest then joins the first to make a large chest, which updates the first record and
 * adds no third one. Placing on an occupied spot throws and leaves the store alone.
 */
package top.quaravia.chestdirectory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.quaravia.chestdirectory.Host.record;
import static top.quaravia.chestdirectory.Host.run;


import org.junit.jupiter.api.Test;

import top.quaravia.chestdirectory.client.ClientData;

/** Job 4: the placement mixin records a container as it is placed. */
class PlacementTest extends Host {
    @Test
    void placingRecordsContainersOnceAndNothingElse() {
        run("place chest 0 64 0", "place barrel 4 64 0 north Loot", "place stone 8 64 0", "place furnace 9 64 0");
        assertEquals(2, ClientData.RECORDS.size());
        assertEquals("Loot", record(4, 64, 0).name);
        assertEquals("barrel", record(4, 64, 0).type);
        // "key" opens the directory, which refreshes the records, so the large flag and the
        // diamond snapshot appear only after it.
        run("put 0 64 0 diamond 2", "place chest 1 64 0", "key");
        assertEquals(2, ClientData.RECORDS.size());
        assertEquals("minecraft:chest", record(0, 64, 0).blockId);
        assertTrue(record(0, 64, 0).large);
        assertEquals("minecraft:diamond", record(0, 64, 0).snapshot.get(0).item);
        assertThrows(IllegalArgumentException.class, () -> run("place chest 0 64 0")); // the spot is taken
        assertEquals(2, ClientData.RECORDS.size());
    }
}
