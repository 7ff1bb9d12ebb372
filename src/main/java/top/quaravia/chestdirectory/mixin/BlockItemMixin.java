package top.quaravia.chestdirectory.mixin;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.quaravia.chestdirectory.event.ContainerEventHandler;

/** Hands a container a player has just placed to {@link ContainerEventHandler#onContainerPlaced}. */
@Mixin(class_1747.class)
public class BlockItemMixin {
    /** Runs when BlockItem.place returns; only an accepted placement put a block there. */
    @Inject(method = "method_7712", at = @At("RETURN"))
    private void chestdirectory$afterPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        if (!cir.getReturnValue().method_23665()) return;
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        ContainerEventHandler.onContainerPlaced(world, pos, world.method_8320(pos), context.method_8036());
    }
}
