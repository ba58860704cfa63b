// Stand-in for Minecraft's TagKey: a tag's values come from data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.GsonHelper;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> VALUES = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** The ids that the tag's file lists; a tag without a file is empty. */
    public Set<Identifier> values() {
        return VALUES.computeIfAbsent(this, tag -> {
            Set<Identifier> ids = new HashSet<>();
            JsonObject json = GsonHelper.readResource("data/" + this.location.getNamespace() + "/tags/"
                    + this.registry.identifier().getPath() + "/" + this.location.getPath() + ".json");
            if (json != null) {
                // Each entry must be a plain id string: a "#" tag reference fails to parse and an
                // object entry throws, while Minecraft accepts both.
                for (JsonElement value : json.getAsJsonArray("values")) {
                    ids.add(Identifier.parse(value.getAsString()));
                }
            }
            return ids;
        });
    }
}
