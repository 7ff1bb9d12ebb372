package top.quaravia.chestdirectory.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1263;
import net.minecraft.class_1275;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import top.quaravia.chestdirectory.ChestDirectoryMod;
import top.quaravia.chestdirectory.config.ModConfig;

/**
 * Server-side store of container records, persisted as JSON in the config directory.
 *
 * <ul>
 *   <li>The JSON load is defensive: each record is null/partial-checked and missing
 *       fields get their defaults.</li>
 *   <li>Saves are <b>atomic</b> where the filesystem allows it (write to a {@code .tmp}
 *       then move over).</li>
 *   <li>Transient fields ({@code status}, {@code contentIndex}) are skipped by Gson,
 *       so they never reach disk.</li>
 * </ul>
 * Usage: {@code RecordManager.get()} is server-scoped (wired in {@code ChestDirectoryMod}).
 */
public class RecordManager {
    /** Maximum length of a content index string. */
    private static final int CONTENT_INDEX_MAX = 200;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * One instance per process. After reset() the next get() starts empty until load() runs.
     */
    private static RecordManager instance;

    private final List<ContainerRecord> records = new ArrayList<>();
    /**
     * byId must index exactly the records in records; each mutation below updates both.
     */
    private final Map<UUID, ContainerRecord> byId = new HashMap<>();
    /** Dirty flag: true when {@code records} mutated since the last save. */
    private boolean dirty = false;

    public static RecordManager get() {
        if (instance == null) instance = new RecordManager();
        return instance;
    }

    /** Drop the in-memory store (called on server stop) so records of one world can
     * never leak into another. Saves first. */
    public static void reset() {
        if (instance != null) {
            instance.save();
            instance = null;
        }
    }

    public static Path dataPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("chestdirectory/records.json");
    }

    public void load() {
        // Clearing first means a missing or unreadable file leaves the store empty instead of
        // keeping records from a previous world.
        records.clear();
        byId.clear();
        try {
            Path p = dataPath();
            if (Files.exists(p)) {
                RecordsFile f = GSON.fromJson(Files.readString(p), RecordsFile.class);
                if (f != null && f.records != null) {
                    // Per-record defaults for missing or partial entries.
                    for (ContainerRecord r : f.records) {
                        if (r == null) continue;
                        if (r.id == null) r.id = UUID.randomUUID();
                        if (r.snapshot == null) r.snapshot = new ArrayList<>();
                        if (r.dimension == null || r.dimension.isEmpty()) r.dimension = "minecraft:overworld";
                        if (r.type == null || r.type.isEmpty()) r.type = "chest";
                        if (r.blockId == null || r.blockId.isEmpty()) r.blockId = "minecraft:chest";
                        if (r.name == null) r.name = "";
                        if (r.status == null) r.status = "normal";
                        if (r.contentIndex == null) r.contentIndex = "";
                        records.add(r);
                        // If the file repeats an id, both entries stay in records but byId keeps
                        // only the later one.
                        byId.put(r.id, r);
                    }
                }
            }
        } catch (Exception e) {
            ChestDirectoryMod.LOGGER.warn("[ChestDirectory] Failed to load records", e);
        }
    }

    /** Write all records to disk and clear the dirty flag. */
    public void save() {
        try {
            Path p = dataPath();
            Files.createDirectories(p.getParent());
            RecordsFile f = new RecordsFile();
            f.version = 1;
            // The live list is serialized directly.
            f.records = records;
            // Atomic save: write to a tmp file then move it over the real one, so a crash
            // mid-write does not leave a truncated file.
            Path tmp = p.resolveSibling(p.getFileName() + ".tmp");
            // The tmp file sits beside the target so the move stays within one directory.
            Files.writeString(tmp, GSON.toJson(f));
            try {
                Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // Filesystem can't do atomic moves — fall back to a plain replace.
                Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING);
            }
            // Reached only when both the write and the move succeed. On failure the flag stays
            // set, so the next periodic tick tries again.
            dirty = false;
        } catch (Exception e) {
            ChestDirectoryMod.LOGGER.warn("[ChestDirectory] Failed to save records", e);
        }
    }

    /** True if records changed since the last save. */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Mark the store as changed; the flag is flushed by the periodic server-tick save
     * (and by {@link #reset} on stop).
     */
    private void markDirty() {
        dirty = true;
    }

    /** Add or update a record and trim to maxRecords (same id replaces in place). */
    public synchronized void addOrUpdate(ContainerRecord rec) {
        if (byId.containsKey(rec.id)) {
            // ContainerRecord does not override equals, so indexOf finds the exact instance stored
            // under this id.
            int idx = records.indexOf(byId.get(rec.id));
            if (idx >= 0) records.set(idx, rec);
        } else {
            records.add(rec);
        }
        byId.put(rec.id, rec);
        // Trimming runs after insertion, so the new record itself is evicted if its timestamp is
        // the oldest.
        trim();
        markDirty();
    }

    /** Evict the oldest records (by timestamp) beyond maxRecords. */
    private void trim() {
        int max = ModConfig.INSTANCE.maxRecords;
        if (records.size() <= max) return;
        // The sort permanently reorders records, oldest first. With maxRecords 500 and 502
        // records, the two smallest timestamps are removed.
        records.sort(Comparator.comparingLong(a -> a.timestamp));
        while (records.size() > max) {
            ContainerRecord removed = records.remove(0);
            byId.remove(removed.id);
        }
    }

    /**
     * Remove the record at {@code pos} in {@code dimension}. Keyed on position and
     * dimension only, since the block may already be gone when this is called.
     */
    public synchronized boolean removeAt(class_2338 pos, String dimension) {
        boolean removed = records.removeIf(r ->
                Objects.equals(dimension, r.dimension)
                        && pos.method_10263() == r.x && pos.method_10264() == r.y && pos.method_10260() == r.z);
        // byId is filtered with the same predicate, so both collections lose the same records even
        // when several share a position.
        if (removed) {
            // Keep byId in sync with the list.
            byId.values().removeIf(r -> Objects.equals(dimension, r.dimension)
                    && pos.method_10263() == r.x && pos.method_10264() == r.y && pos.method_10260() == r.z);
            markDirty();
        }
        return removed;
    }

    public boolean contains(class_2338 pos, String dimension) {
        for (ContainerRecord r : records) {
            if (Objects.equals(dimension, r.dimension)
                    && pos.method_10263() == r.x && pos.method_10264() == r.y && pos.method_10260() == r.z) return true;
        }
        return false;
    }

    /**
     * Lookup by id. Returns null for an unknown id; not to be confused with the static get().
     */
    public ContainerRecord get(UUID id) {
        return byId.get(id);
    }

    public List<ContainerRecord> all() {
        // The list is a fresh one, so callers can iterate it while the store changes; the records
        // inside are shared.
        return new ArrayList<>(records);
    }

    public void toggleFavorite(UUID id) {
        ContainerRecord r = byId.get(id);
        if (r != null) {
            r.favorite = !r.favorite;
            markDirty();
        }
    }

    public void rename(UUID id, String name) {
        ContainerRecord r = byId.get(id);
        if (r != null) {
            r.name = name == null ? "" : name;
            // A manual rename disables automatic naming from the block's custom name.
            r.customName = true;
            markDirty();
        }
    }

    /**
     * Refresh live status + snapshot for every record whose chunk is loaded.
     * {@code server} resolves each record's dimension registry id → world.
     *
     * <p>Records are removed only when their chunk is loaded and no inventory is found
     * there; a record in an unloaded chunk is marked "unknown" and kept. Large-chest
     * records that duplicate an already tracked half are removed as well.
     */
    public synchronized void refreshAll(MinecraftServer server) {
        List<UUID> toRemove = new ArrayList<>();

        for (ContainerRecord r : records) {
            class_3218 world = worldFor(server, r.dimension);
            // A record whose dimension does not resolve is skipped and keeps its previous status.
            // The chunk index is the block coordinate shifted right by 4: x = -1 gives -1 and x =
            // 31 gives 1.
            if (world == null) continue;
            // Unloaded chunk: nothing can be verified this pass, so never remove here.
            if (!world.method_8393(r.x >> 4, r.z >> 4)) {
                r.status = "unknown";
                continue;
            }
            class_2338 pos = new class_2338(r.x, r.y, r.z);
            class_2586 be = world.method_8321(pos);
            class_1263 inv = inventoryAt(world, pos);

            // Loaded chunk without an inventory here: the container is gone.
            if (inv == null) { toRemove.add(r.id); continue; }

            r.status = computeStatus(inv);
            r.snapshot = snapshot(inv);
            r.large = isLargeChest(world, pos);
            r.contentIndex = buildContentIndex(inv);
            // Take over the block's custom name unless the record was renamed manually.
            if (!r.customName && be instanceof class_1275 nameable
                    && nameable.method_16914()) {
                r.name = nameable.method_5797().getString();
            }
        }

        // Duplicate detection runs after the loop, using the large flags just refreshed. An id
        // already queued above may be queued again.
        toRemove.addAll(duplicateLargeChestIds(server));

        if (!toRemove.isEmpty()) {
            for (UUID id : toRemove) {
                ContainerRecord rec = byId.remove(id);
                // A repeated id finds nothing in byId the second time, so it is skipped.
                if (rec != null) records.remove(rec);
            }
            markDirty();
        }
    }

    /**
     * Ids of large-chest records whose chest is already represented by an earlier record
     * (the other half). Each physical chest is keyed by dimension and its two ordered
     * half positions; the first record per key is kept.
     */
    private List<UUID> duplicateLargeChestIds(MinecraftServer server) {
        List<UUID> dupes = new ArrayList<>();
        Set<String> keptPairs = new HashSet<>();
        for (ContainerRecord r : records) {
            if (!r.large) continue;
            class_3218 world = worldFor(server, r.dimension);
            if (world == null) continue;
            class_2338 partner = largeChestPartner(world, r.pos());
            if (partner == null) continue;
            class_2338 a = r.pos(), b = partner;
            // Halves at (10,64,5) and (11,64,5) in the overworld both give
            // "minecraft:overworld|10,64,5|11,64,5", so whichever of the two comes first in
            // records is kept.
            String key = r.dimension + "|"
                    + Math.min(a.method_10263(), b.method_10263()) + "," + Math.min(a.method_10264(), b.method_10264()) + "," + Math.min(a.method_10260(), b.method_10260())
                    + "|"
                    + Math.max(a.method_10263(), b.method_10263()) + "," + Math.max(a.method_10264(), b.method_10264()) + "," + Math.max(a.method_10260(), b.method_10260());
            if (!keptPairs.add(key)) dupes.add(r.id); // this pair already kept one → remove the other
        }
        return dupes;
    }

    /** Resolve a dimension registry id ({@code "minecraft:overworld"}) to a live world, or null. */
    public static class_3218 worldFor(MinecraftServer server, String dimension) {
        if (server == null || dimension == null) return null;
        try {
            // Any exception while building the key or looking up the world yields null, the same
            // as an unknown dimension.
            return server.method_3847(
                    class_5321.method_29179(class_7924.field_41223, new class_2960(dimension)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The position of the other half of a large chest, or {@code null} for a
     * single chest / non-chest.
     */
    public static class_2338 largeChestPartner(class_1937 world, class_2338 pos) {
        return largeChestPartner(world, pos, world.method_8320(pos));
    }

    /** Same pairing detector, but for callers that already hold {@code pos}'s block state. */
    public static class_2338 largeChestPartner(class_1937 world, class_2338 pos, class_2680 state) {
        if (!(state.method_26204() instanceof class_2281)) return null;
        // A state whose field_10770 value is field_12569 has no partner.
        if (state.method_11654(class_2281.field_10770) == class_2745.field_12569) return null;
        // The chest's connection direction points at the other half.
        class_2338 other = pos.method_10093(class_2281.method_9758(state));
        class_2680 otherState = world.method_8320(other);
        if (!(otherState.method_26204() instanceof class_2281)) return null;
        // The neighbour must also be a class_2281 block with a field_10770 value other than
        // field_12569; the direction it points in is not compared.
        if (otherState.method_11654(class_2281.field_10770) == class_2745.field_12569) return null;
        return other;
    }

    public static boolean isLargeChest(class_1937 world, class_2338 pos) {
        return largeChestPartner(world, pos) != null;
    }

    // -----------------------------------------------------------------------
    // Content search index
    // -----------------------------------------------------------------------

    /**
     * Build a compact content index (space-joined item ids + display names), each unique
     * entry once, capped at {@link #CONTENT_INDEX_MAX} characters. Called from {@link #refreshAll}.
     */
    public static String buildContentIndex(class_1263 inv) {
        Set<String> seen = new HashSet<>();
        StringBuilder sb = new StringBuilder();
        // The length is checked only before each slot, so one slot can push the builder past the
        // cap. At 190 chars, a 20-char id brings it to 210, which the final substring cuts back to
        // 200.
        for (int i = 0; i < inv.method_5439() && sb.length() < CONTENT_INDEX_MAX; i++) {
            class_1799 st = inv.method_5438(i);
            if (st.method_7960()) continue;
            class_2960 id = class_7923.field_41178.method_10221(st.method_7909());
            // Ids and labels share one seen set, so a label equal to an earlier id string is not
            // added again.
            if (id != null && seen.add(id.toString())) sb.append(id.toString()).append(' ');
            String label = st.method_7964().getString(); // display name
            if (!label.isEmpty() && seen.add(label)) sb.append(label).append(' ');
        }
        // Under the cap the trailing space is kept. Truncation can cut an entry mid-word.
        return sb.length() > CONTENT_INDEX_MAX ? sb.substring(0, CONTENT_INDEX_MAX) : sb.toString();
    }

    // -----------------------------------------------------------------------
    // Inventory inspection helpers
    // -----------------------------------------------------------------------

    /**
     * Get the inventory at a position: chests go through the chest block's inventory
     * lookup (so a double chest yields the combined inventory); otherwise a block entity
     * that is an inventory is used directly. Returns null when neither applies.
     */
    public static class_1263 inventoryAt(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        if (block instanceof class_2281) {
            // For class_2281 blocks the result of method_17458 is returned as is, including null,
            // and the block-entity path is not tried.
            return class_2281.method_17458((class_2281) block, state, world, pos, false);
        }
        class_2586 be = world.method_8321(pos);
        if (be instanceof class_1263 inv) return inv;
        return null;
    }

    public static String computeStatus(class_1263 inv) {
        // Count occupied slots one by one.
        int total = inv.method_5439();
        int occupied = 0;
        for (int i = 0; i < total; i++) {
            if (!inv.method_5438(i).method_7960()) occupied++;
        }
        // A zero-slot inventory reports "empty", because this check comes before occupied ==
        // total.
        if (occupied == 0) return "empty";
        if (occupied == total) return "full";
        return "normal";
    }

    public static List<SnapshotItem> snapshot(class_1263 inv) {
        List<SnapshotItem> out = new ArrayList<>();
        // With snapshotSlots 3 and stacks in slots 5, 9, 12 and 20, the snapshot holds slots 5, 9
        // and 12. A snapshotSlots of 0 gives an empty list.
        int max = Math.min(ModConfig.INSTANCE.snapshotSlots, inv.method_5439());
        // Take the first N *non-empty* stacks; empty slots are skipped.
        for (int i = 0; i < inv.method_5439() && out.size() < max; i++) {
            class_1799 st = inv.method_5438(i);
            if (!st.method_7960()) {
                out.add(SnapshotItem.of(st));
            }
        }
        return out;
    }

    /** On-disk wrapper with a format version. */
    private static class RecordsFile {
        /**
         * Every save writes 1; load does not check the value.
         */
        public int version = 1;
        public List<ContainerRecord> records = new ArrayList<>();
    }
}
