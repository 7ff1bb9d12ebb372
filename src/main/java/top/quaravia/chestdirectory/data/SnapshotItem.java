/*
 * Converts an item stack to a serializable registry id, count and NBT text, and back, caching the
 * rebuilt stack for later calls.
 */
package top.quaravia.chestdirectory.data;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2522;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Snapshot entry: serialized item + count (inlined NBT string). */
public class SnapshotItem {
    public String item = "minecraft:air";
    public int count = 0;
    public String nbt = "";

    /** Stack built on first conversion and reused afterwards. */
    private transient class_1799 cachedStack;

    public static SnapshotItem of(class_1799 stack) {
        SnapshotItem s = new SnapshotItem();
        // An empty stack keeps the defaults: air, count 0 and empty NBT.
        if (stack.method_7960()) return s;
        // Resolve through the Item registry — ItemStack.getItem() returns Item, not String.
        s.item = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        s.count = stack.method_7947();
        s.nbt = stack.method_7985() ? stack.method_7969().toString() : "";
        return s;
    }

    public class_1799 toStack() {
        // Once set, the cached stack is returned whatever later values item, count or nbt hold.
        if (cachedStack != null) return cachedStack;
        class_2960 id = null;
        try {
            id = new class_2960(this.item);
        } catch (Exception ignored) {
        }
        class_1792 it = id == null ? null
                : class_7923.field_41178.method_10223(id);
        if (it == null) {
            cachedStack = class_1799.field_8037;
            return cachedStack;
        }
        // Counts of zero or below become 1, e.g. a stored count of 0 gives a one-item stack.
        class_1799 stack = new class_1799(it, Math.max(1, this.count));
        // NBT text that fails to parse is skipped, leaving the stack without extra data.
        if (this.nbt != null && !this.nbt.isEmpty()) {
            try {
                stack.method_7980(class_2522.method_10718(this.nbt));
            } catch (Exception ignored) {
            }
        }
        cachedStack = stack;
        return stack;
    }
}
