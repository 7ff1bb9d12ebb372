// Stand-in for Minecraft 1.20.1's BlockItem (intermediary class_1747); the real game can't be had here.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(String id, class_2248 block) {
        super(id);
        this.block = block;
    }

    /**
     * Places the block where the context points, if that spot is air, with the stack's custom name on its
     * block entity; then runs the mods' injections at this method's return, as Mixin would.
     */
    public class_1269 method_7712(class_1750 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_1269 result = class_1269.field_5814;
        if (world.method_8320(pos).method_26215()) {
            world.setBlock(pos, block.placementState(world, pos, context.facing));
            if (world.method_8321(pos) instanceof class_2624 container) container.customName = context.stack.customName;
            result = class_1269.field_5812;
        }
        return FabricLoader.injectAtReturn(this, "method_7712", result, context);
    }
}
