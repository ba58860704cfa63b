/*
 * Puts frequency values for six mod game events into the vibration frequency map that
 * VibrationSystem builds, alongside the vanilla entries.
 */
package com.norrirel.mixin;

import com.norrirel.ModGameEvents;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Static injector on an interface target; remap=false keeps the target method name as written.
 */
@Mixin(VibrationSystem.class)
public interface VibrationFrequencyMixin {
    /**
     * 在 method_51383 的末尾（@At("TAIL")）向振动频率表写入我们 6 个自定义事件的频率。
     */
    @Inject(method = "method_51383", at = @At("TAIL"), remap = false)
    private static void norrirel$registerMusketFrequencies(Reference2IntOpenHashMap<ResourceKey<GameEvent>> map, CallbackInfo ci) {
        // Runs after the method's own puts, so any matching key would be overwritten; fire is
        // highest here, a failed shot lowest.
        map.put(ModGameEvents.MUSKET_FIRE_KEY, 15);
        map.put(ModGameEvents.MUSKET_RELOAD_KEY, 8);
        map.put(ModGameEvents.MUSKET_COCK_KEY, 6);
        map.put(ModGameEvents.LEAD_BALL_HIT_KEY, 2);
        map.put(ModGameEvents.MUSKET_FAILED_KEY, 1);
        map.put(ModGameEvents.MUSKET_CLEANING_KEY, 7);
    }
}
