/*
 * Holds resource keys for two enchantments in the enchantment registry; to reach an enchantment,
 * code resolves its key against that registry.
 */
package com.norrirel.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Keys only. They refer to enchantments registered in the norrirel namespace under these
 * paths.
 */
public final class ModEnchantments {
    public static final ResourceKey<Enchantment> SCATTERSHOT = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("norrirel", "scattershot")
    );
    public static final ResourceKey<Enchantment> SEAL = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("norrirel", "seal")
    );
    
    /**
     * The private constructor blocks instantiation, since the class only holds constants.
     */
    private ModEnchantments() {}
}
