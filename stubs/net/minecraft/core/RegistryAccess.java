// Stand-in for Minecraft's RegistryAccess: the data-driven registries (damage types, enchantments) read from data/ files.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;

public final class RegistryAccess {
    /**
     * Holds only damage types and enchantments, so any other registry throws, though the game's
     * access covers every registry.
     */
    private final Map<ResourceKey<?>, Registry<?>> registries = Map.of(
            Registries.DAMAGE_TYPE, new Registry<>(Registries.DAMAGE_TYPE, DamageType::fromJson),
            Registries.ENCHANTMENT, new Registry<>(Registries.ENCHANTMENT, Enchantment::new));

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = this.registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<T>) registry;
    }
}
