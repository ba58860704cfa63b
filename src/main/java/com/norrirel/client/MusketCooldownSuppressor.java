package com.norrirel.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Cooldowns suppressed on the client after the inventory-open cancel.
 * Prevents the HUD render from recreating the cooldown overlay for those cooldowns.
 */
@Environment(EnvType.CLIENT)
public final class MusketCooldownSuppressor {

    /** Latest suppressed main-hand cooldown start per player. */
    public static final Map<UUID, Long> suppressedMainCooldownStartMap = new HashMap<>();

    /**
     * Offhand counterpart of the main-hand map. A later cancel overwrites the stored start for
     * that player.
     */
    public static final Map<UUID, Long> suppressedOffCooldownStartMap = new HashMap<>();

    private MusketCooldownSuppressor() {
    }
}
