// Stand-in for Minecraft 1.20.1's Registries (intermediary class_7923); the real game can't be had here.
package net.minecraft;

/** The block and item registries, holding the few blocks and items the stand-in world knows. */
public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>("air");
    public static final class_7922<class_1792> field_41178 = new class_7922<>("air");

    static {
        field_41178.register("air", new class_1792("air"));
        block(new class_2248("air", null));
        block(new class_2248("stone", null));
        block(new class_2281("chest", class_2595::new));
        block(new class_2248("barrel", class_3719::new));
        block(new class_2248("shulker_box", class_2627::new));
        block(new class_2248("furnace", class_2609::new));
        block(new class_2248("hopper", class_2614::new));
        block(new class_2248("dispenser", class_2601::new));
        for (String id : new String[] {"diamond", "iron_ingot", "gold_ingot", "coal", "cobblestone", "dirt",
                "oak_log", "oak_planks", "torch", "apple", "bread", "redstone"}) {
            field_41178.register(id, new class_1792(id));
        }
    }

    private static void block(class_2248 block) {
        field_41175.register(block.id, block);
        if (!block.id.equals("air")) block.item = field_41178.register(block.id, new class_1747(block.id, block));
    }
}
