// Stand-in for Minecraft 1.20.1's World (intermediary class_1937); the real game can't be had here.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

/** Blocks and block entities per position over stone below y 64 and air above, and chunks loaded or not. */
public class class_1937 implements class_1922 {
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));
    public static final class_5321<class_1937> NETHER = class_5321.method_29179(class_7924.field_41223, new class_2960("the_nether"));

    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final MinecraftServer server;
    private final Map<class_2338, class_2680> blocks;
    private final Map<class_2338, class_2586> blockEntities;
    private final Set<Long> unloadedChunks;

    protected class_1937(boolean isClient, class_5321<class_1937> key, MinecraftServer server, class_1937 sameBlocksAs) {
        this.field_9236 = isClient;
        this.key = key;
        this.server = server;
        this.blocks = sameBlocksAs == null ? new HashMap<>() : sameBlocksAs.blocks;
        this.blockEntities = sameBlocksAs == null ? new HashMap<>() : sameBlocksAs.blockEntities;
        this.unloadedChunks = sameBlocksAs == null ? new HashSet<>() : sameBlocksAs.unloadedChunks;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        // Any y below 64 gives stone, even below the bottom at -64, where the game gives void air.
        return class_7923.field_41175.method_10223(new class_2960(pos.method_10264() < 64 ? "stone" : "air"))
                .placementState(this, pos, class_2350.NORTH);
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    /**
     * Chunks count as loaded until marked unloaded; the game asks its chunk manager instead.
     */
    public boolean method_8393(int chunkX, int chunkZ) {
        return !unloadedChunks.contains(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL));
    }

    /**
     * Fixed for every world; the game takes the bottom and top from the dimension type, so the
     * nether gives 0 and 256.
     */
    public int method_31607() {
        return -64;
    }

    public int method_31600() {
        return 320;
    }

    /** Sets the state; a new block gets a fresh block entity of its kind, the same block keeps its own. */
    public void setBlock(class_2338 pos, class_2680 state) {
        class_2248 old = method_8320(pos).method_26204();
        blocks.put(pos, state);
        class_2248 block = state.method_26204();
        if (block.blockEntity == null) blockEntities.remove(pos);
        else if (old != block || !blockEntities.containsKey(pos)) blockEntities.put(pos, block.blockEntity.apply(pos));
    }

    /** Removes the block; the other half of a large chest becomes a single chest. */
    public void removeBlock(class_2338 pos) {
        class_2680 state = method_8320(pos);
        if (state.method_26204() instanceof class_2281 && state.method_11654(class_2281.field_10770) != class_2745.field_12569) {
            class_2338 other = pos.method_10093(class_2281.method_9758(state));
            class_2680 o = method_8320(other);
            if (o.method_26204() instanceof class_2281) setBlock(other, o.with(class_2281.field_10770, class_2745.field_12569));
        }
        setBlock(pos, class_7923.field_41175.method_10223(new class_2960("air")).placementState(this, pos, class_2350.NORTH));
    }

    public void setChunkLoaded(int chunkX, int chunkZ, boolean loaded) {
        long chunk = ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
        if (loaded) unloadedChunks.remove(chunk);
        else unloadedChunks.add(chunk);
    }
}
