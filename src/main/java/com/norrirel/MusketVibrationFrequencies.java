/*
 * Adds a sculk vibration frequency for each of the six musket game-event keys to the game's shared
 * event-to-frequency table. It mutates that table by casting it to the fastutil map type behind
 * the ToIntFunction field. If the field holds any other type, no frequency is added and a message
 * is printed to standard error.
 */
package com.norrirel;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;

public final class MusketVibrationFrequencies {
    private MusketVibrationFrequencies() {
    }

    public static void register() {
        ToIntFunction<ResourceKey<GameEvent>> frequencyMap = VibrationSystem.VIBRATION_FREQUENCY_FOR_EVENT;

        // The field is typed only as a lookup function, so the pattern match is what allows
        // entries to be written into the table.
        if (frequencyMap instanceof Reference2IntOpenHashMap<?> rawMap) {
            @SuppressWarnings("unchecked")
            Reference2IntOpenHashMap<ResourceKey<GameEvent>> frequencies =
                    (Reference2IntOpenHashMap<ResourceKey<GameEvent>>) rawMap;

            // The put calls replace any earlier value for the same key, so calling register again
            // leaves the same six entries.
            frequencies.put(ModGameEvents.MUSKET_FIRE_KEY, 15);
            frequencies.put(ModGameEvents.MUSKET_RELOAD_KEY, 8);
            frequencies.put(ModGameEvents.MUSKET_COCK_KEY, 6);
            frequencies.put(ModGameEvents.LEAD_BALL_HIT_KEY, 2);
            frequencies.put(ModGameEvents.MUSKET_FAILED_KEY, 1);
            frequencies.put(ModGameEvents.MUSKET_CLEANING_KEY, 7);
        } else {
            System.err.println("[NorriRel] Could not register musket vibration frequencies: unexpected VibrationSystem frequency map type.");
        }
    }
}
