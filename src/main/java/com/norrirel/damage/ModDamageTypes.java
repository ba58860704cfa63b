package com.norrirel.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * Keys only. Each one must match a damage type registered under the same namespace and path.
 */
public final class ModDamageTypes {
    /**
     * Damage type used by scattershot pellets.
     */
    public static final ResourceKey<DamageType> LEAD_BALL = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("norrirel", "lead_ball")
    );
    /**
     * Damage type used by standard lead balls; armour toughness is applied separately
     * by the projectile.
     */
    public static final ResourceKey<DamageType> LEAD_BALL_BYPASSES_ARMOR = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath(
                    "norrirel", "lead_ball_bypasses_armor"));
    
    private ModDamageTypes() {}
}
