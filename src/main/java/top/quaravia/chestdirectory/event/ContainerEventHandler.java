/*
 * Keeps the RecordManager store in step with container blocks in the world. register() hooks two
 * listeners: a block-break listener drops the record at the broken position, or at the large-chest
 * partner position when the first lookup finds nothing, and a use-block listener records the
 * container that was clicked. onContainerPlaced sends placements down the same tryRegister path.
 * tryRegister records only block entities that isTrackable accepts, and skips positions already
 * stored directly or through a partner half, so one record covers both halves. Every add or remove
 * ends with a broadcast of the records through world.method_8503().
 */
package top.quaravia.chestdirectory.event;

import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1275;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2601;
import net.minecraft.class_2609;
import net.minecraft.class_2614;
import net.minecraft.class_2621;
import net.minecraft.class_2627;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_3719;
import net.minecraft.class_7923;

import top.quaravia.chestdirectory.data.ContainerRecord;
import top.quaravia.chestdirectory.data.ContainerType;
import top.quaravia.chestdirectory.data.RecordManager;
import top.quaravia.chestdirectory.network.ModNetworking;

public class ContainerEventHandler {

    public static void register() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Records are changed and broadcast only when world.field_9236 is false; tryRegister
            // and the use-block listener apply the same gate.
            if (world.field_9236) return;
            String dim = world.method_27983().method_29177().toString();
            boolean removed = RecordManager.get().removeAt(pos, dim);
            if (!removed) {
                // Large chest: the removed BE is one half, so the stored key is at the partner position
                class_2338 partner = chestPartnerFromState(pos, state);
                if (partner != null) removed = RecordManager.get().removeAt(partner, dim);
            }
            // The broadcast happens only after an actual removal, so breaking a block with no
            // record sends nothing.
            if (removed) {
                ModNetworking.broadcastRecords(world.method_8503());
            }
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Both return paths give class_1269.field_5811, so the result does not depend on
            // whether a record was made.
            if (world.field_9236) return class_1269.field_5811;
            class_2338 pos = hitResult.method_17777();
            class_2680 state = world.method_8320(pos);
            tryRegister(world, pos, state, player);
            return class_1269.field_5811;
        });
    }

    /**
     * Order matters here. class_2627, class_2595 and class_3719 are accepted before the three
     * exclusions are checked, so an instance of an accepted type passes even if it also matches an
     * excluded one. Anything else must be class_2621. A null be fails the first instanceof and
     * gives false.
     */
    public static boolean isTrackable(class_2586 be) {
        if (!(be instanceof class_1263)) return false;
        if (be instanceof class_2627) return true;
        if (be instanceof class_2595) return true;
        if (be instanceof class_3719) return true;
        if (be instanceof class_2609) return false;
        if (be instanceof class_2601) return false;
        if (be instanceof class_2614) return false;
        return be instanceof class_2621;
    }

    /** Large-chest half position resolved from the chest block state. */
    private static class_2338 chestPartnerFromState(class_2338 pos, class_2680 state) {
        // Returns null for blocks that are not class_2281 and for states whose type is
        // field_12569. Otherwise the partner is the neighbour one step along the direction that
        // class_2281.method_9758 gives for this state.
        if (!(state.method_26204() instanceof class_2281)) return null;
        class_2745 type = state.method_11654(class_2281.field_10770);
        if (type == class_2745.field_12569) return null;
        return pos.method_10093(class_2281.method_9758(state));
    }

    public static void onContainerPlaced(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        tryRegister(world, pos, state, player);
    }

    private static void tryRegister(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        if (world.field_9236) return;
        // be may be null when there is no block entity; isTrackable rejects that case.
        class_2586 be = world.method_8321(pos);
        if (!isTrackable(be)) return;

        RecordManager mgr = RecordManager.get();
        String dim = world.method_27983().method_29177().toString();

        // A container that is already recorded returns here, so a repeat click never rebuilds its
        // record, favorite flag or snapshot.
        if (mgr.contains(pos, dim)) return;

        class_2338 partner = RecordManager.largeChestPartner(world, pos);
        // The record may be keyed at the other half of a large chest; this check stops a click on
        // the second half from adding a second record.
        if (partner != null && mgr.contains(partner, dim)) return;

        class_1263 inv = RecordManager.inventoryAt(world, pos);
        // inventoryAt can return null, and then nothing is recorded.
        if (inv == null) return;

        ContainerRecord rec = new ContainerRecord();
        rec.id = UUID.randomUUID();
        rec.x = pos.method_10263(); rec.y = pos.method_10264(); rec.z = pos.method_10260();
        rec.dimension = dim;
        // The stored type is the enum constant's name lower-cased, not the constant itself.
        rec.type = ContainerType.fromBlockEntity(be).name().toLowerCase();
        rec.blockId = class_7923.field_41175.method_10221(state.method_26204()).toString();
        // The name is an empty string unless be is a class_1275 whose method_16914 returns true.
        rec.name = (be instanceof class_1275 n && n.method_16914()) ? n.method_5797().getString() : "";
        rec.favorite = false;
        rec.timestamp = System.currentTimeMillis();
        rec.snapshot = RecordManager.snapshot(inv);
        rec.status = RecordManager.computeStatus(inv);
        // The key stays the clicked position, and large is set only when a partner position
        // exists.
        rec.large = partner != null;
        rec.contentIndex = RecordManager.buildContentIndex(inv);

        mgr.addOrUpdate(rec);
        ModNetworking.broadcastRecords(world.method_8503());
    }
}
