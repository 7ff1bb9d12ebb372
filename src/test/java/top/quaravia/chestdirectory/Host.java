package top.quaravia.chestdirectory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import example.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import top.quaravia.chestdirectory.client.ClientData;
import top.quaravia.chestdirectory.data.ContainerRecord;

/**
 * Starts the example host over a config folder of the test's own and drives it with the example's commands.
 * A test class that extends it starts the host with the default config.
 */
abstract class Host {
    @TempDir
    static Path dir;
    static ExampleHost host;

    @BeforeAll
    static void startWithDefaults() throws IOException {
        start(dir, null);
    }

    static ExampleHost start(Path configDir, String configJson) throws IOException {
        System.setProperty("stub.configDir", configDir.toString());
        if (configJson != null) {
            Files.createDirectories(configDir.resolve("chestdirectory"));
            Files.writeString(configDir.resolve("chestdirectory/config.json"), configJson);
        }
        host = new ExampleHost();
        return host;
    }

    /** Runs the commands in order and returns what they printed. */
    static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String c : commands) out.append(host.run(c));
        return out.toString();
    }

    /** The client's record at this position, or null. */
    static ContainerRecord record(int x, int y, int z) {
        for (ContainerRecord r : ClientData.RECORDS) if (r.x == x && r.y == y && r.z == z) return r;
        return null;
    }
}
