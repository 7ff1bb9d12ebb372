// Stand-in for Fabric Loader (the real one can't be had here): reads fabric.mod.json from the classpath,
// creates the entrypoints and, in place of the Mixin transformer, runs the mods' @Inject(at RETURN) handlers.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** {@code config/} under the working directory, or the folder the system property stub.configDir names. */
    public Path getConfigDir() {
        // Resolved against the working directory, not the game directory as in Fabric Loader.
        return Path.of(System.getProperty("stub.configDir", "config"));
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement e : entrypoints.getAsJsonArray(key)) {
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    // Only a plain class name with a no-argument constructor works, and each call
                    // builds new instances; Fabric Loader also accepts Class::member forms and
                    // language adapters.
                    out.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, ex);
                }
            }
        }
        return out;
    }

    /**
     * What Mixin would do once {@code method} of {@code target} returns: calls every handler of the mods'
     * mixins annotated {@code @Inject(method = method, at = @At("RETURN"))} on a mixin targeting that class,
     * with the method's arguments and a CallbackInfoReturnable holding {@code returnValue}.
     */
    public static <R> R injectAtReturn(Object target, String method, R returnValue, Object... args) {
        for (JsonObject mod : mods()) {
            if (!mod.has("mixins")) continue;
            // Mixin entries must be plain strings, and only a config's common mixins array is
            // read, never its client or server arrays.
            for (JsonElement configName : mod.getAsJsonArray("mixins")) {
                JsonObject config = json(configName.getAsString());
                String pkg = config.get("package").getAsString();
                for (JsonElement mixin : config.getAsJsonArray("mixins")) {
                    runHandlers(pkg + "." + mixin.getAsString(), target, method, returnValue, args);
                }
            }
        }
        return returnValue;
    }

    private static <R> void runHandlers(String mixinName, Object target, String method, R returnValue, Object[] args) {
        try {
            ClassNode node = new ClassNode();
            try (InputStream in = resource(mixinName.replace('.', '/') + ".class")) {
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            // Only the classes in @Mixin's value are matched; its string targets are not read.
            List<Object> targets = value(annotation("Mixin", node.visibleAnnotations, node.invisibleAnnotations), "value");
            boolean applies = false;
            for (Object t : targets) applies |= Class.forName(((Type) t).getClassName()).isInstance(target);
            if (!applies) return;
            Class<?> mixinClass = Class.forName(mixinName);
            for (MethodNode m : node.methods) {
                AnnotationNode inject = annotation("Inject", m.visibleAnnotations, m.invisibleAnnotations);
                if (inject == null || !value(inject, "method").contains(method)) continue;
                boolean atReturn = false;
                for (Object at : value(inject, "at")) atReturn |= "RETURN".equals(value((AnnotationNode) at, "value").get(0));
                if (!atReturn) continue;
                Object[] full = java.util.Arrays.copyOf(args, args.length + 1);
                full[args.length] = new CallbackInfoReturnable<>(method, false, returnValue);
                for (Method handler : mixinClass.getDeclaredMethods()) {
                    if (!handler.getName().equals(m.name) || !Type.getMethodDescriptor(handler).equals(m.desc)) continue;
                    handler.setAccessible(true);
                    var ctor = mixinClass.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    // The handler runs on a fresh instance of the mixin class rather than on the
                    // target object, as Mixin's merged code would, and its callback is never
                    // cancellable.
                    handler.invoke(java.lang.reflect.Modifier.isStatic(handler.getModifiers()) ? null : ctor.newInstance(), full);
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("Cannot apply mixin " + mixinName, e);
        }
    }

    @SafeVarargs
    private static AnnotationNode annotation(String simpleName, List<AnnotationNode>... lists) {
        for (List<AnnotationNode> annotations : lists) {
            if (annotations == null) continue;
            for (AnnotationNode a : annotations) if (a.desc.endsWith("/" + simpleName + ";")) return a;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> value(AnnotationNode a, String name) {
        if (a == null || a.values == null) return Collections.emptyList();
        for (int i = 0; i < a.values.size(); i += 2) {
            if (!a.values.get(i).equals(name)) continue;
            Object v = a.values.get(i + 1);
            return v instanceof List ? (List<Object>) v : List.of(v);
        }
        return Collections.emptyList();
    }

    private static List<JsonObject> mods;

    /** Every fabric.mod.json on the classpath, read once. */
    public static synchronized List<JsonObject> mods() {
        if (mods != null) return mods;
        List<JsonObject> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStream in = url.openStream()) {
                    out.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        mods = List.copyOf(out);
        return mods;
    }

    private static JsonObject json(String name) {
        try (InputStream in = resource(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStream resource(String name) throws java.io.IOException {
        InputStream in = FabricLoader.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new java.io.FileNotFoundException(name);
        return in;
    }
}
