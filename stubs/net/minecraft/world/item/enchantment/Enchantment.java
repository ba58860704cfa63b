// Stand-in for Minecraft's Enchantment: the definition read from data/<ns>/enchantment/<path>.json.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonObject;

public record Enchantment(JsonObject definition) {
}
