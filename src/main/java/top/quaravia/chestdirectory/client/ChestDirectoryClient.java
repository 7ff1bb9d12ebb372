package top.quaravia.chestdirectory.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import top.quaravia.chestdirectory.config.ModConfig;
import top.quaravia.chestdirectory.data.ContainerRecord;
import top.quaravia.chestdirectory.glow.GlowManager;
import top.quaravia.chestdirectory.glow.GlowRenderer;
import top.quaravia.chestdirectory.network.ModNetworking;
import top.quaravia.chestdirectory.ui.ChestDirectoryScreen;

/** Client-only initializer: keybinding, tick polling and client packet receivers. */
@Environment(EnvType.CLIENT)
public class ChestDirectoryClient implements ClientModInitializer {
    public static class_304 OPEN_KEY;

    @Override
    public void onInitializeClient() {
        OPEN_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.chestdirectory.open",
                class_3675.class_307.field_1668,
                ModConfig.INSTANCE.keybindCode,
                "category.chestdirectory"));

        GlowRenderer.register();

        // Poll the keybind on the client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (OPEN_KEY.method_1436()) toggleDirectory();
            GlowManager.tick();
        });

        registerClientReceivers();
    }

    /** Receivers for the record list and for the contents of a single container. */
    private void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.S2C_RECORDS, (client, handler, buf, sender) -> {
            // The buffer is read on the network thread. Only the finished list is handed to the
            // client thread, where RECORDS is replaced as a whole.
            List<ContainerRecord> records = ModNetworking.readRecords(buf);
            client.execute(() -> {
                ClientData.RECORDS.clear();
                ClientData.RECORDS.addAll(records);
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.S2C_CONTENTS, (client, handler, buf, sender) -> {
            UUID id = buf.method_10790();
            // The boolean is read and discarded so that the count and stacks after it are read
            // from the right position.
            buf.readBoolean();
            // n comes from the packet and sizes the list up front; stacks are read in packet
            // order.
            int n = buf.readInt();
            List<class_1799> items = new ArrayList<>(n);
            for (int i = 0; i < n; i++) items.add(buf.method_10819());
            // The cache is written on the client thread. A later packet for the same id replaces
            // the earlier list.
            client.execute(() -> ClientData.CONTENTS_CACHE.put(id, items));
        });
    }

    /** B key: if a directory is already open, close it; otherwise request a snapshot and open. */
    public static void toggleDirectory() {
        class_310 mc = class_310.method_1551();
        class_437 current = mc.field_1755;
        if (current instanceof ChestDirectoryScreen) {
            // Don't close while the player is typing in the search or rename field.
            if (((ChestDirectoryScreen) current).isTextFieldFocused()) return;
            current.method_25419();
            // Drop cached contents when leaving the directory.
            ClientData.CONTENTS_CACHE.clear();
            return;
        }
        // Only open when not inside another screen.
        if (current == null) {
            // The request is sent before the screen opens. Until the S2C_RECORDS reply arrives,
            // the screen sees whatever RECORDS already holds.
            ClientPlayNetworking.send(ModNetworking.C2S_REQUEST_RECORDS, PacketByteBufs.empty());
            mc.method_1507(new ChestDirectoryScreen());
        }
    }
}
