/*
 * Creates six game-event keys in the mod's namespace, then registers a GameEvent for each key in
 * the built-in game-event registry and resolves each entry into a static Holder. The keys exist as
 * soon as the class loads. The Holder fields stay null until initialize runs, and initialize is
 * called from NorriRel.onInitialize before anything else there.
 */
package com.norrirel;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.gameevent.GameEvent;

public final class ModGameEvents {
    /**
     * Keys are built when the class loads, so code such as MusketVibrationFrequencies can use them
     * before initialize has run.
     */
    public static final ResourceKey<GameEvent> MUSKET_FIRE_KEY = key("musket_fire");
    public static final ResourceKey<GameEvent> MUSKET_RELOAD_KEY = key("musket_reload");
    public static final ResourceKey<GameEvent> MUSKET_COCK_KEY = key("musket_cock");
    public static final ResourceKey<GameEvent> LEAD_BALL_HIT_KEY = key("lead_ball_hit");
    public static final ResourceKey<GameEvent> MUSKET_FAILED_KEY = key("musket_failed");
    public static final ResourceKey<GameEvent> MUSKET_CLEANING_KEY = key("musket_cleaning");

    /**
     * Null until initialize assigns them; reading one earlier gives null.
     */
    public static Holder<GameEvent> MUSKET_FIRE;
    public static Holder<GameEvent> MUSKET_RELOAD;
    public static Holder<GameEvent> MUSKET_COCK;
    public static Holder<GameEvent> LEAD_BALL_HIT;
    public static Holder<GameEvent> MUSKET_FAILED;
    public static Holder<GameEvent> MUSKET_CLEANING;

    /**
     * Pairs the game-event registry key with a mod identifier; key("musket_fire") gives the key
     * for norrirel:musket_fire.
     */
    private static ResourceKey<GameEvent> key(String name) {
        return ResourceKey.create(BuiltInRegistries.GAME_EVENT.key(), Identifier.fromNamespaceAndPath(NorriRel.MOD_ID, name));
    }

    public static void initialize() {
        // The constructor argument is the event's notification radius; these six radii repeat the
        // frequency numbers put into the vibration map in MusketVibrationFrequencies.
        Registry.register(BuiltInRegistries.GAME_EVENT, MUSKET_FIRE_KEY.identifier(), new GameEvent(15));
        Registry.register(BuiltInRegistries.GAME_EVENT, MUSKET_RELOAD_KEY.identifier(), new GameEvent(8));
        Registry.register(BuiltInRegistries.GAME_EVENT, MUSKET_COCK_KEY.identifier(), new GameEvent(6));
        Registry.register(BuiltInRegistries.GAME_EVENT, LEAD_BALL_HIT_KEY.identifier(), new GameEvent(2));
        Registry.register(BuiltInRegistries.GAME_EVENT, MUSKET_FAILED_KEY.identifier(), new GameEvent(1));
        Registry.register(BuiltInRegistries.GAME_EVENT, MUSKET_CLEANING_KEY.identifier(), new GameEvent(7));

        // These lookups must come after the register calls above, because getOrThrow throws for a
        // key that is not yet in the registry.
        MUSKET_FIRE = BuiltInRegistries.GAME_EVENT.getOrThrow(MUSKET_FIRE_KEY);
        MUSKET_RELOAD = BuiltInRegistries.GAME_EVENT.getOrThrow(MUSKET_RELOAD_KEY);
        MUSKET_COCK = BuiltInRegistries.GAME_EVENT.getOrThrow(MUSKET_COCK_KEY);
        LEAD_BALL_HIT = BuiltInRegistries.GAME_EVENT.getOrThrow(LEAD_BALL_HIT_KEY);
        MUSKET_FAILED = BuiltInRegistries.GAME_EVENT.getOrThrow(MUSKET_FAILED_KEY);
        MUSKET_CLEANING = BuiltInRegistries.GAME_EVENT.getOrThrow(MUSKET_CLEANING_KEY);
    }
}
