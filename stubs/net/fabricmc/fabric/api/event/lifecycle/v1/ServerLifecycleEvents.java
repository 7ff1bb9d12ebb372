// Stand-in for Fabric API's ServerLifecycleEvents (the real one can't be had here).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric API's SERVER_STARTING, SERVER_STOPPING and other lifecycle events are absent here.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED =
            new Event<>(ls -> server -> ls.forEach(l -> l.onServerStarted(server)));
    public static final Event<ServerStopped> SERVER_STOPPED =
            new Event<>(ls -> server -> ls.forEach(l -> l.onServerStopped(server)));

    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
