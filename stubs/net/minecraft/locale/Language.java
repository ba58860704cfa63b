// Stand-in for Minecraft's Language: en_us from assets/<ns>/lang/en_us.json of each namespace that has items.
package net.minecraft.locale;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.GsonHelper;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Set<String> namespaces = new HashSet<>();
    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** The translation, or the key itself when no language file has it. */
    public String getOrDefault(String key) {
        for (Identifier id : BuiltInRegistries.ITEM.keySet()) {
            if (this.namespaces.add(id.getNamespace())) {
                JsonObject json = GsonHelper.readResource("assets/" + id.getNamespace() + "/lang/en_us.json");
                if (json != null) {
                    json.entrySet().forEach(entry -> this.translations.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
        return this.translations.getOrDefault(key, key);
    }
}
