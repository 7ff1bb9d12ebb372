// The example: it does the host's part (Fabric Loader, the Minecraft server, one player and the client) for the
// mod, over the stand-ins in stubs/. It reads commands from standard input, one a line, and prints what a person
// would see change. It is not part of the mod's jar.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.blaze3d.systems.RenderSystem;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import top.quaravia.chestdirectory.client.ClientData;
import top.quaravia.chestdirectory.data.ContainerRecord;
import top.quaravia.chestdirectory.data.SnapshotItem;

public class ExampleHost {
    public final MinecraftServer server = new MinecraftServer();
    public final class_3222 player;
    public final class_310 client = class_310.method_1551();
    private int mouseX, mouseY;
    private String lastRecords = "", lastPlace = "", lastScreen = "none";
    private int lastMessage;
    private Map<Path, String> lastFiles;

    /** Loads the mod's entrypoints as Fabric Loader does, then starts the server with the player connected. */
    public ExampleHost() {
        lastFiles = files();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        player = new class_3222(server, server.method_3847(class_1937.OVERWORLD));
        player.method_14251(player.world, 0.5, 64, 0.5, 0, 0);
        server.method_3760().method_14571().add(player);
        client.serverPlayer = player;
        client.field_1687 = new class_638(player.world);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost();
        System.out.print(host.report());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("stop")) break;
            try {
                System.out.print(host.run(line));
            } catch (RuntimeException e) {
                System.out.println("  ! " + e.getMessage());
            }
            System.out.print(host.report());
        }
        host.server.stop();
        System.out.print(host.report());
    }

    /** Carries out one command and returns what it prints itself. */
    public String run(String line) {
        String[] a = line.split("\\s+");
        class_3218 world = player.world;
        switch (a[0]) {
            case "place", "set" -> {
                class_2248 block = class_7923.field_41175.method_10223(new class_2960(arg(a, 1)));
                boolean set = a[0].equals("set");
                if (set ? !class_7923.field_41175.method_10221(block).equals(new class_2960(a[1]))
                        : !(block.method_8389() instanceof class_1747)) {
                    throw new IllegalArgumentException("unknown block " + a[1]);
                }
                class_2338 pos = pos(a, 2);
                int n = 5;
                class_2350 facing = class_2350.NORTH;
                if (a.length > 5 && a[5].matches("north|south|east|west")) facing = class_2350.valueOf(a[n++].toUpperCase());
                class_1799 stack = new class_1799(block);
                if (a.length > n) stack.setCustomName(class_2561.method_43470(String.join(" ", List.of(a).subList(n, a.length))));
                if (set) {
                    world.setBlock(pos, block.placementState(world, pos, facing));
                    if (world.method_8321(pos) instanceof class_2624 c && a.length > n) c.customName = stack.method_7964();
                } else if (((class_1747) block.method_8389()).method_7712(new class_1750(world, player, stack, pos, facing)) != class_1269.field_5812) {
                    throw new IllegalArgumentException("cannot place there: the spot is not air");
                }
            }
            case "put" -> {
                class_2624 container = container(world, pos(a, 1));
                class_1792 item = class_7923.field_41178.method_10223(new class_2960(arg(a, 4)));
                if (item == class_1802.field_8162) throw new IllegalArgumentException("unknown item " + a[4]);
                int left = Integer.parseInt(arg(a, 5));
                for (int i = 0; i < container.method_5439() && left > 0; i++) {
                    if (!container.method_5438(i).method_7960()) continue;
                    int stack = Math.min(64, left);
                    container.setStack(i, new class_1799(item, stack));
                    left -= stack;
                }
                if (left > 0) return "  container full: " + left + " left over\n";
            }
            case "take" -> {
                class_2624 container = container(world, pos(a, 1));
                for (int i = 0; i < container.method_5439(); i++) container.setStack(i, class_1799.field_8037);
            }
            // Only the Fabric callback runs here; if every listener passes, nothing else happens,
            // whereas the game would go on to the block's own use action.
            case "use" -> UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, new class_3965(pos(a, 1)));
            case "break" -> {
                class_2338 pos = pos(a, 1);
                class_2680 state = world.method_8320(pos);
                if (state.method_26215()) throw new IllegalArgumentException("nothing to break there");
                class_2586 be = world.method_8321(pos);
                // The block is removed with no BEFORE break event first, unlike the game, where
                // that event fires beforehand and can cancel the break.
                world.removeBlock(pos);
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, be);
            }
            case "load", "unload" -> world.setChunkLoaded(Integer.parseInt(arg(a, 1)), Integer.parseInt(arg(a, 2)), a[0].equals("load"));
            case "creative" -> player.creative = onOff(a);
            case "op" -> player.opLevel = onOff(a) ? 4 : 0;
            case "dim" -> {
                class_3218 to = server.method_3847(switch (arg(a, 1)) {
                    case "overworld" -> class_1937.OVERWORLD;
                    case "nether" -> class_1937.NETHER;
                    default -> throw new IllegalArgumentException("dim overworld|nether");
                });
                player.method_14251(to, player.x, player.y, player.z, player.yaw, player.pitch);
                client.field_1687 = new class_638(to);
            }
            case "key" -> {
                class_304.press(a.length > 1 ? Integer.parseInt(a[1]) : 66);
                client.tick();
            }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    server.tick();
                    client.tick();
                }
            }
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(arg(a, 1)));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "click", "scroll", "type", "press" -> input(a, line);
            case "screen" -> {
                if (client.field_1755 == null) return "  no screen open\n";
                StringBuilder sb = new StringBuilder("  screen " + client.field_1755.method_25440().getString() + ":\n");
                client.render(mouseX, mouseY).drawn.forEach(d -> sb.append("    ").append(d).append('\n'));
                return sb.toString();
            }
            case "render" -> {
                return render();
            }
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
        return "";
    }

    private void input(String[] a, String line) {
        class_437 screen = client.field_1755;
        if (screen == null) throw new IllegalArgumentException("no screen open");
        client.render(mouseX, mouseY);
        switch (a[0]) {
            case "click" -> {
                mouseX = Integer.parseInt(arg(a, 1));
                mouseY = Integer.parseInt(arg(a, 2));
                screen.method_25402(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(arg(a, 1));
                mouseY = Integer.parseInt(arg(a, 2));
                screen.method_25401(mouseX, mouseY, Double.parseDouble(arg(a, 3)));
            }
            case "type" -> line.substring(Math.min(line.length(), 5)).chars().forEach(c -> screen.method_25400((char) c, 0));
            default -> screen.method_25404(switch (arg(a, 1)) {
                case "enter" -> 257;
                case "escape" -> 256;
                case "backspace" -> 259;
                default -> throw new IllegalArgumentException("press enter|escape|backspace");
            }, 0, 0);
        }
    }

    /** Fires the world render event once and prints each draw: mode, vertices, primitives shown, the box they span, and the state. */
    private String render() {
        class_243 eye = new class_243(player.x, player.y + 1.62, player.z);
        class_4587 matrices = new class_4587();
        class_289.method_1348().draws.clear();
        // Fired once per render command rather than every frame, with a context that gives only
        // the world, camera and matrix stack.
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldRenderContext() {
            public class_638 world() { return client.field_1687; }

            public class_4184 camera() { return new class_4184(eye); }

            public class_4587 matrixStack() { return matrices; }
        });
        StringBuilder sb = new StringBuilder();
        for (class_289.Draw d : class_289.method_1348().draws) {
            double[] box = {1e9, 1e9, 1e9, -1e9, -1e9, -1e9};
            for (float[] v : d.vertices()) {
                double[] w = {v[0] + eye.field_1352, v[1] + eye.field_1351, v[2] + eye.field_1350};
                for (int i = 0; i < 3; i++) {
                    box[i] = Math.min(box[i], w[i]);
                    box[i + 3] = Math.max(box[i + 3], w[i]);
                }
            }
            sb.append(String.format("  draw %s: %d vertices, %d %s shown, spanning %.2f %.2f %.2f to %.2f %.2f %.2f [%s]%n",
                    d.mode(), d.vertices().size(), d.shown(), d.mode().primitive, box[0], box[1], box[2], box[3], box[4], box[5], d.state()));
        }
        return sb.append("  render state after: ").append(RenderSystem.state()).append('\n').toString();
    }

    /** What changed that a person could see: records, messages, the player's place, the screen, files written. */
    public String report() {
        StringBuilder sb = new StringBuilder();
        StringBuilder records = new StringBuilder();
        for (ContainerRecord r : ClientData.RECORDS) {
            records.append(String.format("    %s \"%s\" %s at %d %d %d in %s, %s%s%s, snapshot [",
                    r.id.toString().substring(0, 8), r.name, r.type, r.x, r.y, r.z, r.dimension, r.status,
                    r.favorite ? ", favourite" : "", r.large ? ", large" : ""));
            for (SnapshotItem s : r.snapshot) records.append(s.item).append(" x").append(s.count).append(' ');
            records.append("]\n");
        }
        if (!records.toString().equals(lastRecords)) {
            sb.append("  records on the client: ").append(ClientData.RECORDS.size()).append('\n').append(records);
        }
        lastRecords = records.toString();
        for (; lastMessage < player.messages.size(); lastMessage++) sb.append("  message: ").append(player.messages.get(lastMessage)).append('\n');
        String place = String.format("%.1f %.1f %.1f in %s", player.x, player.y, player.z, player.world.method_27983().method_29177());
        if (!place.equals(lastPlace)) sb.append("  player at ").append(place).append('\n');
        lastPlace = place;
        String screen = client.field_1755 == null ? "none" : client.field_1755.method_25440().getString();
        if (!screen.equals(lastScreen)) sb.append("  screen: ").append(screen).append('\n');
        lastScreen = screen;
        Map<Path, String> files = files();
        files.forEach((p, stamp) -> {
            if (!stamp.equals(lastFiles.get(p))) sb.append("  wrote ").append(p).append('\n');
        });
        lastFiles = files;
        return sb.toString();
    }

    /** Each file under the config folder with its modification time and a hash of its content. */
    private static Map<Path, String> files() {
        Map<Path, String> files = new HashMap<>();
        Path dir = FabricLoader.getInstance().getConfigDir();
        if (!Files.isDirectory(dir)) return files;
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                files.put(p, Files.getLastModifiedTime(p) + "/" + new String(Files.readAllBytes(p)).hashCode());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return files;
    }

    private static String arg(String[] a, int i) {
        if (a.length <= i) throw new IllegalArgumentException("missing argument " + i + " for " + a[0]);
        return a[i];
    }

    private static class_2338 pos(String[] a, int i) {
        return new class_2338(Integer.parseInt(arg(a, i)), Integer.parseInt(arg(a, i + 1)), Integer.parseInt(arg(a, i + 2)));
    }

    private static class_2624 container(class_3218 world, class_2338 pos) {
        if (world.method_8321(pos) instanceof class_2624 c) return c;
        throw new IllegalArgumentException("no container at " + pos);
    }

    private static boolean onOff(String[] a) {
        if (!arg(a, 1).matches("on|off")) throw new IllegalArgumentException(a[0] + " on|off");
        return a[1].equals("on");
    }
}
