// Stand-in for Minecraft 1.20.1's ItemStack (intermediary class_1799); the real game can't be had here.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private final int count;
    private class_2487 nbt;
    /**
     * Held outside the NBT, unlike the game's display tag.
     */
    class_2561 customName;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public boolean method_7985() {
        return nbt != null;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_2561 method_7964() {
        return customName != null ? customName : item.name();
    }

    public class_1799 setCustomName(class_2561 name) {
        customName = name;
        return this;
    }

    /**
     * The copy shares the same NBT object, unlike the game, which copies the compound.
     */
    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt;
        copy.customName = customName;
        return copy;
    }
}
