// Stand-in for Minecraft's registries: stores values by id; a data-driven one reads data/<ns>/<registry>/<path>.json on first lookup.
package net.minecraft.core;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.GsonHelper;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Function<JsonObject, T> fromJson;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Function<JsonObject, T> fromJson) {
        this.key = key;
        this.fromJson = fromJson;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key, id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        // Only a repeated id is refused, and a value registered under a second id just repoints
        // getKey; the game also throws on a duplicate value.
        if (registry.byId.containsKey(key.identifier())) {
            throw new IllegalStateException("Duplicate registration of " + key);
        }
        Holder.Reference<V> holder = new Holder.Reference<>(key, value);
        registry.byId.put(key.identifier(), holder);
        registry.byValue.put(value, holder);
        return value;
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> holder = this.byId.get(key.identifier());
        // Missing data-driven entries load from JSON on first lookup; the game reads them all when
        // data packs load.
        if (holder == null && this.fromJson != null) {
            JsonObject json = GsonHelper.readResource("data/" + key.identifier().getNamespace() + "/"
                    + this.key.identifier().getPath() + "/" + key.identifier().getPath() + ".json");
            if (json != null) {
                register(this, key, this.fromJson.apply(json));
                holder = this.byId.get(key.identifier());
            }
        }
        if (holder == null) {
            throw new IllegalStateException("Missing key in " + this.key + ": " + key);
        }
        return holder;
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = this.byId.get(id);
        return holder == null ? null : holder.value();
    }

    public T getValueOrThrow(ResourceKey<T> key) {
        return getOrThrow(key).value();
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = this.byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    public Collection<Identifier> keySet() {
        return Collections.unmodifiableSet(this.byId.keySet());
    }
}
