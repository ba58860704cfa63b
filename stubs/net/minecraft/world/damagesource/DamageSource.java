// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

/**
 * Carries no source position, unlike Minecraft's.
 */
public record DamageSource(Holder<DamageType> type, Entity getDirectEntity, Entity getEntity) {
    public boolean is(ResourceKey<DamageType> key) {
        return this.type.is(key);
    }
}
