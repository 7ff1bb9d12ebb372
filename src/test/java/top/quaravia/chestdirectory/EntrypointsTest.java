/*
 * Runs every main and client entrypoint that the Fabric loader lists. It then checks their
 * effects: the config file written under the folder named by stub.configDir, the open key set, and
 * the server and client packet receivers registered.
 */
package top.quaravia.chestdirectory;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.quaravia.chestdirectory.client.ChestDirectoryClient;
import top.quaravia.chestdirectory.network.ModNetworking;

class EntrypointsTest {
    @TempDir
    Path dir;

    @Test
    void entrypointsFromFabricModJsonStartAndHookIn() {
        // The property must be set before onInitialize runs, because the config file is written
        // during start-up and checked in this test's folder.
        System.setProperty("stub.configDir", dir.toString());
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        assertTrue(Files.exists(dir.resolve("chestdirectory/config.json")));
        assertNotNull(ChestDirectoryClient.OPEN_KEY);
        // containsAll tolerates other registered receivers; only these five must be among them.
        assertTrue(ServerPlayNetworking.getGlobalReceivers().containsAll(List.of(ModNetworking.C2S_REQUEST_RECORDS,
                ModNetworking.C2S_REQUEST_CONTENTS, ModNetworking.C2S_TOGGLE_FAVORITE, ModNetworking.C2S_TELEPORT, ModNetworking.C2S_RENAME)));
        assertTrue(ClientPlayNetworking.getGlobalReceivers().containsAll(List.of(ModNetworking.S2C_RECORDS, ModNetworking.S2C_CONTENTS)));
    }
}
