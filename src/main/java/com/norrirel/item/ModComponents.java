/*
 * Registers five item data component types in the built-in registry under the "norrirel"
 * namespace: one string, three ints and one long. Each is saved with a codec and synced to clients
 * with a matching stream codec. Registration runs in the static field initializers, so calling the
 * empty initialize method is what loads the class and performs it.
 */
package com.norrirel.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;

public final class ModComponents {
    /**
     * Kept as a plain string and sent as UTF-8 on the network; the component itself puts no limit
     * on which strings it holds.
     */
    public static final DataComponentType<String> MUSKET_STATE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("norrirel", "musket_state"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .build());

    /**
     * Int values are written as fixed-size ints both on disk and over the network, with no range
     * check here.
     */
    public static final DataComponentType<Integer> MUSKET_FOULING = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("norrirel", "musket_fouling"),
            DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.INT)
                    .build());

    public static final DataComponentType<Integer> MUSKET_SHOTS_UNTIL_FOUL = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("norrirel", "musket_shots_until_foul"),
            DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.INT)
                    .build());

    /**
     * Game tick at which the running reload or cleaning began, for the client's cooldown overlay.
     */
    public static final DataComponentType<Long> MUSKET_COOLDOWN_START = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("norrirel", "musket_cooldown_start"),
            DataComponentType.<Long>builder()
                    .persistent(Codec.LONG)
                    .networkSynchronized(ByteBufCodecs.LONG)
                    .build());

    /**
     * Length in ticks of the running reload or cleaning.
     */
    public static final DataComponentType<Integer> MUSKET_COOLDOWN_DURATION = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("norrirel", "musket_cooldown_duration"),
            DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.INT)
                    .build());

    /**
     * Never instantiated; the class only holds the registered types.
     */
    private ModComponents() {
    }

    /**
     * Has no body; calling it forces class initialization, which registers every field above once.
     */
    public static void initialize() {
    }
}
