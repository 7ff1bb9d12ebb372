/*
 * Defines the channel ids for the container directory's packets, registers the server's handlers
 * for the client requests, and encodes container records to and from packet buffers. Each handler
 * reads its arguments in the receiver callback, then hands the work to server.execute, so record
 * lookups, inventory reads and teleports run on the server thread. Favorite and rename requests
 * end by rebroadcasting the full record list to every online player. A records request refreshes
 * all records and answers only the sender. writeRecord and readRecord must list fields in the same
 * order, because the format has no field tags.
 */
package top.quaravia.chestdirectory.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import top.quaravia.chestdirectory.data.ContainerRecord;
import top.quaravia.chestdirectory.data.RecordManager;
import top.quaravia.chestdirectory.data.SnapshotItem;
import top.quaravia.chestdirectory.teleport.TeleportHandler;

public class ModNetworking {

    /**
     * C2S ids are handled by registerServerReceivers below; the S2C ids name replies the server
     * sends.
     */
    public static final class_2960 C2S_REQUEST_RECORDS = new class_2960("chestdirectory", "request_records");
    public static final class_2960 S2C_RECORDS        = new class_2960("chestdirectory", "records");
    public static final class_2960 C2S_REQUEST_CONTENTS = new class_2960("chestdirectory", "request_contents");
    public static final class_2960 S2C_CONTENTS       = new class_2960("chestdirectory", "contents");
    public static final class_2960 C2S_TOGGLE_FAVORITE = new class_2960("chestdirectory", "toggle_favorite");
    public static final class_2960 C2S_TELEPORT       = new class_2960("chestdirectory", "teleport");
    public static final class_2960 C2S_RENAME         = new class_2960("chestdirectory", "rename");

    /** Server-only: register C2S receivers. Safe on the dedicated server (no client classes). */
    public static void registerServerReceivers() {
        // This request carries no payload, so the whole handler can go straight into
        // server.execute.
        ServerPlayNetworking.registerGlobalReceiver(C2S_REQUEST_RECORDS,
            (server, player, handler, buf, sender) -> server.execute(() -> {
                // refresh all records, then reply
                RecordManager.get().refreshAll(server);
                sendRecordsTo(player);
            }));

        ServerPlayNetworking.registerGlobalReceiver(C2S_REQUEST_CONTENTS,
            (server, player, handler, buf, sender) -> {
                // The id is read before scheduling because Fabric's packet buffer is only valid
                // during the receiver callback.
                UUID id = buf.method_10790();
                server.execute(() -> {
                    ContainerRecord rec = RecordManager.get().get(id);
                    // An unknown id or an unloaded chunk still gets a reply with loaded=false and
                    // zero items, so the client always hears back for the id it asked about.
                    boolean loaded = rec != null && isChunkLoaded(server, rec);
                    List<class_1799> items = loaded ? readInventory(server, rec) : new ArrayList<>();
                    class_2540 out = PacketByteBufs.create();
                    out.method_10797(id);
                    out.writeBoolean(loaded);
                    // The reply layout is id, loaded flag, item count, then that many item stacks.
                    out.writeInt(items.size());
                    for (class_1799 s : items) out.method_10793(s);
                    ServerPlayNetworking.send(player, S2C_CONTENTS, out);
                });
            });

        ServerPlayNetworking.registerGlobalReceiver(C2S_TOGGLE_FAVORITE,
            (server, player, handler, buf, sender) -> {
                UUID id = buf.method_10790();
                server.execute(() -> {
                    // Toggling is handled by RecordManager; every player is then resent the whole
                    // list, not just the changed record.
                    RecordManager.get().toggleFavorite(id);
                    broadcastRecords(server);
                });
            });

        ServerPlayNetworking.registerGlobalReceiver(C2S_TELEPORT,
            (server, player, handler, buf, sender) -> {
                UUID id = buf.method_10790();
                server.execute(() -> {
                    ContainerRecord rec = RecordManager.get().get(id);
                    // An unknown id is dropped without any message to the player.
                    if (rec == null) return;
                    // Permission is checked here on the server, whatever the client showed.
                    if (!TeleportHandler.canTeleport(player)) {
                        player.method_7353(class_2561.method_43471("screen.chestdirectory.no_permission"), true);
                        return;
                    }
                    TeleportHandler.teleport(player, rec);
                });
            });

        ServerPlayNetworking.registerGlobalReceiver(C2S_RENAME,
            (server, player, handler, buf, sender) -> {
                UUID id = buf.method_10790();
                // The name is read with a limit of 64 before scheduling, while the buffer is still
                // valid.
                String name = buf.method_10800(64);
                server.execute(() -> {
                    RecordManager.get().rename(id, name);
                    broadcastRecords(server);
                });
            });
    }

    private static boolean isChunkLoaded(MinecraftServer server, ContainerRecord rec) {
        if (rec == null) return false;
        class_3218 world = RecordManager.worldFor(server, rec.dimension);
        // Block coordinates become chunk coordinates by shifting right by 4, which floors toward
        // negative infinity: x=37 gives 2, and x=-1 gives -1, not 0.
        return world != null && world.method_8393(rec.x >> 4, rec.z >> 4);
    }

    private static List<class_1799> readInventory(MinecraftServer server, ContainerRecord rec) {
        List<class_1799> out = new ArrayList<>();
        if (rec == null) return out;
        class_3218 world = RecordManager.worldFor(server, rec.dimension);
        if (world == null) return out;
        // The chunk check is repeated here, so this method returns an empty list on its own even
        // when called without isChunkLoaded.
        if (!world.method_8393(rec.x >> 4, rec.z >> 4)) return out;
        class_1263 inv = RecordManager.inventoryAt(world, new class_2338(rec.x, rec.y, rec.z));
        if (inv == null) return out;
        // Only slots that pass the line-110 check are added, so the list can be shorter than the
        // slot count.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960()) out.add(s.method_7972());
        }
        return out;
    }

    // ---- send helpers ----

    public static void sendRecordsTo(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        writeRecords(buf, RecordManager.get().all());
        ServerPlayNetworking.send(player, S2C_RECORDS, buf);
    }

    public static void broadcastRecords(MinecraftServer server) {
        if (server == null) return;
        for (class_3222 p : server.method_3760().method_14571()) {
            // A new buffer is built for each player instead of one buffer shared across the sends.
            class_2540 buf = PacketByteBufs.create();
            writeRecords(buf, RecordManager.get().all());
            ServerPlayNetworking.send(p, S2C_RECORDS, buf);
        }
    }

    // ---- serialization ----

    public static void writeRecords(class_2540 buf, List<ContainerRecord> records) {
        buf.writeInt(records.size());
        for (ContainerRecord r : records) writeRecord(buf, r);
    }

    public static List<ContainerRecord> readRecords(class_2540 buf) {
        // The count comes from the wire and is used directly as the list's capacity.
        int n = buf.readInt();
        List<ContainerRecord> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) out.add(readRecord(buf));
        return out;
    }

    public static void writeRecord(class_2540 buf, ContainerRecord r) {
        buf.method_10797(r.id);
        buf.writeInt(r.x); buf.writeInt(r.y); buf.writeInt(r.z);
        // Null strings are written as defaults, so a record never decodes with null there; for
        // example, a null name arrives as "".
        buf.method_10814(r.dimension == null ? "minecraft:overworld" : r.dimension);
        buf.method_10814(r.type == null ? "chest" : r.type);
        buf.method_10814(r.blockId == null ? "minecraft:chest" : r.blockId);
        buf.method_10814(r.name == null ? "" : r.name);
        buf.writeBoolean(r.customName);
        buf.writeBoolean(r.favorite);
        buf.writeBoolean(r.large);
        buf.method_10814(r.contentIndex == null ? "" : r.contentIndex);
        buf.method_10814(r.status == null ? "normal" : r.status);
        // A null snapshot is written as count 0 and reads back as an empty list, not null.
        int snap = r.snapshot == null ? 0 : r.snapshot.size();
        buf.writeInt(snap);
        if (r.snapshot != null) {
            for (SnapshotItem s : r.snapshot) {
                buf.method_10814(s.item == null ? "minecraft:air" : s.item);
                buf.writeInt(s.count);
                buf.method_10814(s.nbt == null ? "" : s.nbt);
            }
        }
        // The timestamp is written last, and readRecord reads it last.
        buf.writeLong(r.timestamp);
    }

    public static ContainerRecord readRecord(class_2540 buf) {
        ContainerRecord r = new ContainerRecord();
        r.id = buf.method_10790();
        r.x = buf.readInt(); r.y = buf.readInt(); r.z = buf.readInt();
        r.dimension = buf.method_19772();
        r.type = buf.method_19772();
        r.blockId = buf.method_19772();
        r.name = buf.method_19772();
        r.customName = buf.readBoolean();
        r.favorite = buf.readBoolean();
        r.large = buf.readBoolean();
        r.contentIndex = buf.method_19772();
        r.status = buf.method_19772();
        int snap = buf.readInt();
        // The snapshot list is always created, even when snap is 0.
        r.snapshot = new ArrayList<>(snap);
        for (int i = 0; i < snap; i++) {
            SnapshotItem s = new SnapshotItem();
            s.item = buf.method_19772();
            s.count = buf.readInt();
            s.nbt = buf.method_19772();
            r.snapshot.add(s);
        }
        r.timestamp = buf.readLong();
        return r;
    }
}
