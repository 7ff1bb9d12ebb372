/*
 * Sets blocks as world generation would, with no placement event, so records come only from
 * opening them with "use". It checks the type, block id, status, snapshot and content index of
 * what is recorded. It also checks that a furnace, hopper, dispenser or stone never gets a record
 * and that a large chest keeps one record whichever half is opened or broken. The snapshot's slot
 * limit and the index's length cap are tested last. Each test uses its own z row because the world
 * and the store are shared.
 */
package top.quaravia.chestdirectory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.quaravia.chestdirectory.Host.record;
import static top.quaravia.chestdirectory.Host.run;


import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2624;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

import top.quaravia.chestdirectory.client.ClientData;
import top.quaravia.chestdirectory.data.ContainerRecord;
import top.quaravia.chestdirectory.data.RecordManager;

/** Jobs 3 and 5: opening a container (one the world set, no player placed) records it once, breaking it removes the record. */
class TrackingTest extends Host {
    @Test
    void openingRecordsContainersOnceAndBroadcasts() {
        // The chest is opened twice and still gives one record. Its 70 coal are split into stacks
        // of 64 and 6 after the 3 diamonds.
        run("set chest 0 64 0", "put 0 64 0 diamond 3", "put 0 64 0 coal 70", "use 0 64 0",
                "set barrel 3 64 0", "use 3 64 0", "set shulker_box 6 64 0 north Ores Box", "use 6 64 0",
                "use 0 64 0");
        ContainerRecord chest = record(0, 64, 0);
        assertEquals("chest", chest.type);
        assertEquals("minecraft:chest", chest.blockId);
        // The chest, opened with items in it, reads normal; the barrel, opened with nothing in it,
        // reads empty.
        assertEquals("normal", chest.status);
        assertFalse(chest.large);
        assertEquals("minecraft:diamond", chest.snapshot.get(0).item);
        assertEquals(64, chest.snapshot.get(1).count);
        assertEquals(6, chest.snapshot.get(2).count);
        assertTrue(chest.contentIndex.contains("minecraft:coal") && chest.contentIndex.contains("Diamond"));
        assertEquals("barrel", record(3, 64, 0).type);
        assertEquals("empty", record(3, 64, 0).status);
        assertEquals("shulker", record(6, 64, 0).type);
        assertEquals("Ores Box", record(6, 64, 0).name);
        assertEquals(3, ClientData.RECORDS.stream().filter(r -> r.z == 0).count());
    }

    @Test
    void nonLootableInventoriesAreNeverRecorded() {
        // None of these three inventories, nor stone, gets a record when used.
        run("set furnace 0 64 10", "use 0 64 10", "set hopper 2 64 10", "use 2 64 10",
                "set dispenser 4 64 10", "use 4 64 10", "set stone 6 64 10", "use 6 64 10");
        assertTrue(ClientData.RECORDS.stream().noneMatch(r -> r.z == 10));
    }

    @Test
    void largeChestIsRecordedOnceAndRemovedByEitherHalf() {
        // Opening x 1 first makes it the record holder; opening x 0 then finds the same large
        // chest and adds nothing.
        run("set chest 0 64 20", "set chest 1 64 20", "use 1 64 20", "use 0 64 20");
        assertEquals(1, ClientData.RECORDS.stream().filter(r -> r.z == 20).count());
        assertTrue(record(1, 64, 20).large);
        run("break 0 64 20");                                  // the half that holds no record
        assertNull(record(1, 64, 20));

        // Here x 0 holds the record and breaking it removes it; the barrel covers the single-block
        // case.
        run("set chest 0 64 22", "set chest 1 64 22", "use 0 64 22", "break 0 64 22");
        assertNull(record(0, 64, 22));
        run("set barrel 0 64 24", "use 0 64 24", "break 0 64 24");
        assertNull(record(0, 64, 24));
    }

    @Test
    void snapshotTakesFirstNonEmptyStacksAndStatusFollowsSlots() {
        run("set chest 0 64 30");
        class_2624 chest = (class_2624) host.player.world.method_8321(new class_2338(0, 64, 30));
        String[] items = {"apple", "bread", "coal", "dirt"};
        for (int i = 0; i < 4; i++) {
            // Stacks go into slots 5, 9, 13 and 17 with counts 1 to 4, with empty slots before and
            // between them. The default three snapshot slots take apple, bread and coal and leave
            // out dirt.
            chest.setStack(5 + 4 * i, new class_1799(class_7923.field_41178.method_10223(new class_2960(items[i])), i + 1));
        }
        run("use 0 64 30");
        ContainerRecord r = record(0, 64, 30);
        assertEquals(3, r.snapshot.size());
        assertEquals("minecraft:apple", r.snapshot.get(0).item);
        assertEquals("minecraft:coal", r.snapshot.get(2).item);

        // 1728 stone is 27 stacks of 64, filling every barrel slot, so the status is full.
        run("set barrel 2 64 30", "put 2 64 30 stone 1728", "use 2 64 30");
        assertEquals("full", record(2, 64, 30).status);
    }

    @Test
    void contentIndexIsCappedAt200Characters() {
        run("set chest 0 64 40");
        // Each of ten items is put twice, one at a time. The index must list diamond once despite
        // the two puts, and it is cut at 200 characters.
        for (String item : new String[] {"diamond", "iron_ingot", "gold_ingot", "coal", "cobblestone", "dirt",
                "oak_log", "oak_planks", "torch", "apple"}) {
            run("put 0 64 40 " + item + " 1", "put 0 64 40 " + item + " 1");
        }
        run("use 0 64 40");
        String index = record(0, 64, 40).contentIndex;
        assertEquals(200, index.length());
        assertEquals(index.indexOf("minecraft:diamond"), index.lastIndexOf("minecraft:diamond"));
        assertNotNull(RecordManager.get().all());
    }
}
