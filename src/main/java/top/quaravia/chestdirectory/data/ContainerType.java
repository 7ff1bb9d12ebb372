/*
 * Maps a record's stored type string or a live block entity to one of three container categories.
 */
package top.quaravia.chestdirectory.data;

import net.minecraft.class_2586;
import net.minecraft.class_2627;
import net.minecraft.class_3719;

/** Container categories. */
public enum ContainerType {
    CHEST, SHULKER, BARREL;

    public static ContainerType fromId(String id) {
        if (id == null) return CHEST;
        // Matching is exact and case-sensitive, so "Barrel" or "chest" both fall through to CHEST.
        switch (id) {
            case "shulker": return SHULKER;
            case "barrel": return BARREL;
            default: return CHEST;
        }
    }

    /** Infer the category from a block entity; defaults to CHEST. */
    public static ContainerType fromBlockEntity(class_2586 be) {
        if (be instanceof class_2627) return SHULKER;
        if (be instanceof class_3719) return BARREL;
        return CHEST;
    }
}
