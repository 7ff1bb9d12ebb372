package top.quaravia.chestdirectory.teleport;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import top.quaravia.chestdirectory.config.ModConfig;
import top.quaravia.chestdirectory.data.ContainerRecord;
import top.quaravia.chestdirectory.data.RecordManager;

/** Permission + teleport logic. Teleports onto the container or to nearby standable ground so the
 *  player can reach the container without being dropped inside the block. */
public class TeleportHandler {

    public static final String PERMISSION = "chestdirectory.teleport";

    public static boolean canTeleport(class_3222 player) {
        if (!ModConfig.INSTANCE.teleportEnabled) return false;
        return player.method_7337() || player.method_5687(2);
    }

    public static void teleport(class_3222 player, ContainerRecord rec) {
        class_3218 world = RecordManager.worldFor(player.method_5682(), rec.dimension);
        if (world == null) {
            player.method_7353(class_2561.method_43471("screen.chestdirectory.chunk_unloaded"), true);
            return;
        }
        class_2338 pos = rec.pos();
        // fast path: if there's already air for the player's feet at/above the container, use it
        if (isPassable(world, pos.method_10084()) && isPassable(world, pos.method_10084().method_10084())) {
            player.method_14251(world, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
            return;
        }
        double[] spot = findNearbyGround(world, pos);
        if (spot != null) {
            player.method_14251(world, spot[0], spot[1], spot[2], player.method_36454(), player.method_36455());
            return;
        }
        // last resort: straight up until a 2-block-tall air gap
        double y = findStandableY(world, pos);
        player.method_14251(world, pos.method_10263() + 0.5, y,
            pos.method_10260() + 0.5, player.method_36454(), player.method_36455());
    }

    /** Search outward in expanding rings around the container for a solid floor with 2 air blocks above. */
    private static double[] findNearbyGround(class_3218 world, class_2338 pos) {
        for (int r = 1; r <= 8; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // ring shell only
                    int x = pos.method_10263() + dx;
                    int z = pos.method_10260() + dz;
                    Double y = findGroundAt(world, x, z, pos.method_10264());
                    if (y != null) return new double[]{x + 0.5, y, z + 0.5};
                }
            }
        }
        return null;
    }

    /** Within a column at (x,z), find feet-y where there is air at feet and feet+1 and a solid block below. */
    private static Double findGroundAt(class_3218 world, int x, int z, int startY) {
        for (int y = startY; y <= startY + 3; y++) {
            if (isStandable(world, x, y, z)) return (double) y;
        }
        for (int y = startY - 1; y >= startY - 2 && y > world.method_31607(); y--) {
            if (isStandable(world, x, y, z)) return (double) y;
        }
        return null;
    }

    private static boolean isStandable(class_3218 world, int x, int y, int z) {
        class_2338 feet = new class_2338(x, y, z);
        return isPassable(world, feet)
            && isPassable(world, feet.method_10084())
            && !isPassable(world, feet.method_10074());
    }

    private static double findStandableY(class_3218 world, class_2338 containerPos) {
        int x = containerPos.method_10263();
        int z = containerPos.method_10260();
        int top = Math.min(world.method_31600() - 1, containerPos.method_10264() + 32);
        for (int y = containerPos.method_10264() + 1; y < top; y++) {
            class_2338 feet = new class_2338(x, y, z);
            if (isPassable(world, feet) && isPassable(world, feet.method_10084())) return y;
        }
        return containerPos.method_10264() + 1.0;
    }

    private static boolean isPassable(class_3218 world, class_2338 pos) {
        return world.method_8320(pos).method_26220(world, pos).method_1110();
    }
}
