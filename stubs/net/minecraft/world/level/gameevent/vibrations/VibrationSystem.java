// Stand-in for Minecraft's VibrationSystem: holds the shared frequency table, filled by method_51383 as the interface loads.
package net.minecraft.world.level.gameevent.vibrations;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.gameevent.GameEvent;

public interface VibrationSystem {
    ToIntFunction<ResourceKey<GameEvent>> VIBRATION_FREQUENCY_FOR_EVENT = createFrequencyTable();

    private static Reference2IntOpenHashMap<ResourceKey<GameEvent>> createFrequencyTable() {
        Reference2IntOpenHashMap<ResourceKey<GameEvent>> map = new Reference2IntOpenHashMap<>();
        method_51383(map);
        return map;
    }

    /** Fills the table with the game's own events; the stand-in game has none. Mixins add to it at the tail. */
    private static void method_51383(Reference2IntOpenHashMap<ResourceKey<GameEvent>> map) {
    }
}
