/*
 * Registers eight mod sound events in the game's sound event registry via static field
 * initializers and keeps them as constants.
 */
package com.norrirel.sound;

import com.norrirel.NorriRel;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
	/**
	 * Each initializer calls register when the class is first initialized, in declaration order.
	 */
	public static final SoundEvent MUSKET_FIRE = register("musket_fire");
	public static final SoundEvent MUSKET_READY = register("musket_ready");
	public static final SoundEvent MUSKET_RELOAD_UNLOADED = register("musket_reload_unloaded");
	public static final SoundEvent MUSKET_RELOAD_LOADED = register("musket_reload_loaded");
	public static final SoundEvent LEAD_BALL_FLY_BY = register("lead_ball_fly_by");
	public static final SoundEvent LEAD_BALL_HIT_WATER = register("lead_ball_hit_water");
	public static final SoundEvent MUSKET_FAILED = register("musket_failed");
	public static final SoundEvent MUSKET_CLEANING = register("musket_cleaning");

	private ModSounds() {
	}

	private static SoundEvent register(String name) {
		// For example "musket_fire" becomes norrirel:musket_fire, used as both the registry key
		// and the event's id.
		Identifier id = Identifier.fromNamespaceAndPath("norrirel", name);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

	/**
	 * Calling this forces class initialization, which runs the registrations above; the log line
	 * itself registers nothing.
	 */
	public static void initialize() {
		NorriRel.LOGGER.info("Registering {} sounds.", "norrirel");
	}
}
