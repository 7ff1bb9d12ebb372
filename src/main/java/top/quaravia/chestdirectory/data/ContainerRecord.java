package top.quaravia.chestdirectory.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;

/**
 * One record per container (marks only — real storage is the world itself).
 *
 * <p>Gson serializes the {@code public} non-transient fields directly.
 */
public class ContainerRecord {
    /**
     * A new record gets a random id. load() gives a random id to any record read without one.
     */
    public UUID id = UUID.randomUUID();
    public int x, y, z;
    public String dimension = "minecraft:overworld"; // world registry id
    /**
     * Only "shulker" and "barrel" are matched by ContainerType.fromId; every other value maps to
     * CHEST.
     */
    public String type = "chest";                    // "chest" | "shulker" | "barrel"
    /** Registry id of the container block, e.g. minecraft:barrel */
    public String blockId = "minecraft:chest";
    public boolean large;                            // large chest (double chest)
    public String name = "";
    public boolean customName = false;
    public boolean favorite;
    public List<SnapshotItem> snapshot = new ArrayList<>();
    public long timestamp;
    /** Cached: "normal" | "empty" | "full" | "unknown" (chunk unloaded) */
    public transient String status = "normal";
    /** Content search index: space-joined item ids + display names,
     *  rebuilt when the inventory is inspected. Not persisted. */
    public transient String contentIndex = "";

    /** Block position built from the stored coordinates. */
    public class_2338 pos() {
        // A new position object is built on every call.
        return new class_2338(x, y, z);
    }

    public ContainerType containerType() {
        return ContainerType.fromId(type);
    }
}
