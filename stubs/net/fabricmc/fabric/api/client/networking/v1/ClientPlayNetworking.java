// Stand-in for Fabric API's ClientPlayNetworking (the real one can't be had here): an in-process loopback to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static Set<class_2960> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        // Delivers at once on this thread and silently drops the packet when there is no player;
        // Fabric API sends over the connection and throws when not in game.
        if (client.serverPlayer != null) ServerPlayNetworking.receive(client.serverPlayer, channel, buf);
    }

    /** Loopback: a packet the server sent arrives at this client. */
    public static void receive(class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        // The network handler and response sender are passed as null here, unlike Fabric API.
        if (handler != null) handler.receive(class_310.method_1551(), null, buf, null);
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
