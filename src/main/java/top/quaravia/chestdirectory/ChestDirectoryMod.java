package top.quaravia.chestdirectory;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.quaravia.chestdirectory.config.ModConfig;
import top.quaravia.chestdirectory.data.RecordManager;
import top.quaravia.chestdirectory.event.ContainerEventHandler;
import top.quaravia.chestdirectory.network.ModNetworking;

/**
 * Main mod initializer: loads the config, registers the server-side handlers and
 * wires the record store to the server lifecycle.
 */
public class ChestDirectoryMod implements ModInitializer {
    public static final String MOD_ID = "chestdirectory";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Time (ms) of the last periodic flush check. */
    private long lastFlushCheck = 0L;

    @Override
    public void onInitialize() {
        ModConfig.load();
        ContainerEventHandler.register();
        ModNetworking.registerServerReceivers();

        // RecordManager is server-bound: load when a server starts, drop when it stops.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> RecordManager.get().load());
        // reset() saves before dropping the instance, so changes made since the last periodic
        // flush still reach disk when the server stops.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> RecordManager.reset());
        ServerTickEvents.END_SERVER_TICK.register(this::tickServer);
    }

    /**
     * Periodic batched flush (~5s): the records are written through
     * {@link RecordManager#save()} only when something changed since the last save.
     */
    private void tickServer(MinecraftServer server) {
        long now = System.currentTimeMillis();
        // lastFlushCheck starts at 0, so the first tick passes this check. After that the dirty
        // check runs at most once per 5000 ms of wall-clock time, however fast the server ticks.
        if (now - lastFlushCheck > 5000) {
            lastFlushCheck = now;
            RecordManager mgr = RecordManager.get();
            if (mgr.isDirty()) mgr.save();
        }
    }
}
