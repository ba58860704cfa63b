// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path and invokes entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private static final String DATAGEN = "net.fabricmc.fabric.api.datagen.v1.";

    private final List<JsonObject> mods = new ArrayList<>();
    private final Map<String, List<String>> invoked = new HashMap<>();

    private FabricLoaderImpl() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.stream().anyMatch(mod -> mod.has("id") && mod.get("id").getAsString().equals(id));
    }

    /** The mixin configs of every mod that apply to the client (the stand-in game is always the client). */
    public List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (!mod.has("mixins")) {
                continue;
            }
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                if (entry.isJsonPrimitive()) {
                    configs.add(entry.getAsString());
                } else {
                    JsonObject object = entry.getAsJsonObject();
                    String env = object.has("environment") ? object.get("environment").getAsString() : "*";
                    if (!env.equals("server")) {
                        configs.add(object.get("config").getAsString());
                    }
                }
            }
        }
        return configs;
    }

    /**
     * Loads each class listed under this entrypoint key (through the system class loader, so the
     * mod's classes are woven), makes it with its no-arg constructor and hands it to the invoker.
     */
    public static <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
        for (JsonObject mod : INSTANCE.mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                String className = entry.getAsString();
                T instance;
                try {
                    Class<?> c = Class.forName(className, true, ClassLoader.getSystemClassLoader());
                    instance = type.cast(c.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Could not create entrypoint " + className + " for " + key, e);
                }
                synchronized (INSTANCE.invoked) {
                    INSTANCE.invoked.computeIfAbsent(key, k -> new ArrayList<>()).add(className);
                }
                invoker.accept(instance);
            }
        }
    }

    /** The entrypoint classes invoked so far under this key, in order. */
    public static List<String> invokedEntrypoints(String key) {
        synchronized (INSTANCE.invoked) {
            return List.copyOf(INSTANCE.invoked.getOrDefault(key, List.of()));
        }
    }

    /**
     * A datagen run: the "fabric-datagen" entrypoints get a generator for this folder, then it runs.
     * The datagen API is Fabric API, which the game's class loader defines, so it is reached by name.
     */
    public static void runDatagen(Path output) {
        try {
            ClassLoader game = ClassLoader.getSystemClassLoader();
            Class<?> generatorType = Class.forName(DATAGEN + "FabricDataGenerator", true, game);
            Class<?> entrypointType = Class.forName(DATAGEN + "DataGeneratorEntrypoint", true, game);
            Object generator = generatorType.getConstructor(Path.class).newInstance(output);
            Method initialize = entrypointType.getMethod("onInitializeDataGenerator", generatorType);
            invokeEntrypoints("fabric-datagen", entrypointType, entrypoint -> {
                try {
                    initialize.invoke(entrypoint, generator);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Datagen entrypoint failed", e);
                }
            });
            generatorType.getMethod("run").invoke(generator);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Datagen run failed", e);
        }
    }
}
