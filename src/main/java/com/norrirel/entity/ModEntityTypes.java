/*
 * Registers one projectile entity type, the lead ball, in the built-in entity type registry under
 * the "norrirel" namespace during class initialization. Calling initialize triggers that
 * initialization.
 */
package com.norrirel.entity;

import com.norrirel.NorriRel;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntityTypes {

	/**
	 * A small square hitbox, with position updates sent every tick, suited to a fast projectile.
	 */
	public static final EntityType<LeadBallEntity> LEAD_BALL = register(
			"lead_ball",
			EntityType.Builder.<LeadBallEntity>of(LeadBallEntity::new, MobCategory.MISC)
					.sized(0.18f, 0.18f)
					.clientTrackingRange(96)
					.updateInterval(1)
	);

	private ModEntityTypes() {
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
		Identifier id = Identifier.fromNamespaceAndPath("norrirel", name);
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id);
		// The builder is built with the same key it is registered under.
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
	}

	/**
	 * The body only logs; the call matters because it forces the static registration above to run.
	 */
	public static void initialize() {
		NorriRel.LOGGER.info("Registering entity types for norrirel");
	}
}
