/*
 * Tests the refresh the server runs before answering a record request. A record whose chunk is
 * loaded gets its status and snapshot recomputed from the block, one in an unloaded chunk reads
 * unknown, and one whose block is gone is dropped. The second test checks that a duplicate
 * large-chest half is dropped and that names follow the block unless renamed. The last one sends a
 * fully set record through the packet writer and reader. The tests share one host, so each closes
 * the directory it opens.
 */
package top.quaravia.chestdirectory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.quaravia.chestdirectory.Host.record;
import static top.quaravia.chestdirectory.Host.run;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2624;
import org.junit.jupiter.api.Test;

import top.quaravia.chestdirectory.client.ClientData;
import top.quaravia.chestdirectory.data.ContainerRecord;
import top.quaravia.chestdirectory.data.RecordManager;
import top.quaravia.chestdirectory.data.SnapshotItem;
import top.quaravia.chestdirectory.network.ModNetworking;
import top.quaravia.chestdirectory.ui.ChestDirectoryScreen;

/** Job 6, the server's part: the directory key asks for the records and the server refreshes them first. */
class RefreshTest extends Host {
    @Test
    void keyOpensDirectoryAndReplyShowsTheRefresh() {
        // The diamonds are taken after the chest's record is made. The barrel at x 40 lies in
        // chunk (2, 0), which is then unloaded. The barrel at x 3 becomes air with no break event,
        // so only a refresh can notice any of the three changes.
        run("place chest 0 64 0", "put 0 64 0 diamond 5", "use 0 64 0", "place barrel 40 64 0", "use 40 64 0",
                "place barrel 3 64 0", "take 0 64 0", "unload 2 0", "set air 3 64 0"); // gone without a break
        // Opening the directory makes the server refresh before it replies, so the asserts below
        // see the refreshed state.
        run("key");
        assertTrue(host.client.field_1755 instanceof ChestDirectoryScreen);
        assertEquals("empty", record(0, 64, 0).status);
        assertTrue(record(0, 64, 0).snapshot.isEmpty());
        assertEquals("unknown", record(40, 64, 0).status);
        assertNull(record(3, 64, 0));
        // Closes the directory again so that the next test's first key press opens it.
        run("key");
    }

    @Test
    void refreshDropsDuplicateLargeChestHalvesAndFollowsBlockNamesUnlessRenamed() {
        // Chests at x 0 and 1 form one large chest, recorded by opening x 0; the barrels start
        // with the block names Loot and Ores.
        run("place chest 0 64 10", "place chest 1 64 10", "use 0 64 10",
                "place barrel 5 64 10 north Loot", "use 5 64 10", "place barrel 7 64 10 north Ores", "use 7 64 10");
        // A second record for the other half goes straight into the store, so the refresh must
        // find and drop the duplicate.
        ContainerRecord otherHalf = new ContainerRecord();
        otherHalf.x = 1;
        otherHalf.y = 64;
        otherHalf.z = 10;
        otherHalf.large = true;
        RecordManager.get().addOrUpdate(otherHalf);
        // Barrel x 7 is renamed through the store, then both barrels' block names become Spoils.
        // The refresh copies Spoils to x 5 but keeps Mine on the renamed x 7.
        RecordManager.get().rename(record(7, 64, 10).id, "Mine");
        ((class_2624) host.player.world.method_8321(new class_2338(5, 64, 10))).customName = class_2561.method_43470("Spoils");
        ((class_2624) host.player.world.method_8321(new class_2338(7, 64, 10))).customName = class_2561.method_43470("Spoils");
        run("key");
        // x < 2 covers both halves; one record remains, and it is the large one at x 0.
        assertEquals(1, ClientData.RECORDS.stream().filter(r -> r.z == 10 && r.x < 2).count());
        assertTrue(record(0, 64, 10).large);
        assertEquals("Spoils", record(5, 64, 10).name);
        assertEquals("Mine", record(7, 64, 10).name);
        run("key");
    }

    @Test
    void recordsPacketReadsBackAsWritten() {
        // Every field gets a value unlike the default: negative and six-digit coordinates,
        // non-ASCII text, a long timestamp and an nbt string. A blank record goes along with it,
        // so both a full and an empty entry must survive the buffer.
        ContainerRecord r = new ContainerRecord();
        r.x = -5;
        r.y = 70;
        r.z = 123456;
        r.dimension = "minecraft:the_nether";
        r.type = "shulker";
        r.blockId = "minecraft:shulker_box";
        r.name = "Ünïcode ★";
        r.customName = r.favorite = r.large = true;
        r.contentIndex = "minecraft:coal Coal ";
        r.status = "full";
        r.timestamp = 1234567890123L;
        SnapshotItem s = new SnapshotItem();
        s.item = "minecraft:coal";
        s.count = 12;
        s.nbt = "{a:\"b\"}";
        r.snapshot.add(s);
        class_2540 buf = PacketByteBufs.create();
        ModNetworking.writeRecords(buf, List.of(r, new ContainerRecord()));
        List<ContainerRecord> back = ModNetworking.readRecords(buf);
        assertEquals(2, back.size());
        ContainerRecord b = back.get(0);
        // The id is compared as well, so the reader must take it from the buffer rather than keep
        // a fresh one.
        assertEquals(List.of(r.id, r.x, r.y, r.z, r.dimension, r.type, r.blockId, r.name, true, true, true, r.contentIndex, r.status, r.timestamp),
                List.of(b.id, b.x, b.y, b.z, b.dimension, b.type, b.blockId, b.name, b.customName, b.favorite, b.large, b.contentIndex, b.status, b.timestamp));
        assertEquals(List.of("minecraft:coal", 12, "{a:\"b\"}"), List.of(b.snapshot.get(0).item, b.snapshot.get(0).count, b.snapshot.get(0).nbt));
    }
}
