package com.norrirel.client;

import com.norrirel.item.ModComponents;
import com.norrirel.item.MusketItem;
import com.norrirel.network.CancelMusketReloadPayload;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_310;

/**
 * When the player opens the inventory while a musket is reloading or active,
 * send CancelMusketReloadPayload.
 */
@Environment(EnvType.CLIENT)
public final class MusketInventoryCancelClient {

	/**
	 * If the local player is reloading/charging a musket, clear local visual cooldowns
	 * and send the server cancel packet. Called at the start of InventoryScreen.init().
	 *
	 * The current cooldown starts are recorded in MusketCooldownSuppressor so the
	 * MusketCooldownSlotMixin does not draw the overlay for them again.
	 */
	public static void cancelIfReloadingFromInventoryOpen() {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null || mc.field_1687 == null) {
			return;
		}

		class_1799 main = mc.field_1724.method_6047();
		class_1799 off = mc.field_1724.method_6079();

		// A hand counts as reloading if it has a visual cooldown or an active-frame state. Either
		// hand alone triggers the whole cancel.
		boolean mainReloading = MusketItem.hasVisualCooldown(main)
				|| MusketItem.getState(main).isActiveFrame();
		boolean offReloading = MusketItem.hasVisualCooldown(off)
				|| MusketItem.getState(off).isActiveFrame();

		if (!mainReloading && !offReloading) {
			return;
		}

		UUID playerId = mc.field_1724.method_5667();
		Long mainStart = main.method_57824(ModComponents.MUSKET_COOLDOWN_START);
		Long offStart = off.method_57824(ModComponents.MUSKET_COOLDOWN_START);
		// Only a non-null start is recorded, so a hand without one keeps any earlier entry in the
		// map.
		if (mainStart != null) {
			MusketCooldownSuppressor.suppressedMainCooldownStartMap.put(playerId, mainStart);
		}
		if (offStart != null) {
			MusketCooldownSuppressor.suppressedOffCooldownStartMap.put(playerId, offStart);
		}

		// Both hands are cleared, even when only one of them was reloading.
		MusketItem.clearVisualCooldown(main);
		MusketItem.clearVisualCooldown(off);

		// Sent once per call, after the local start values have been recorded and cleared.
		ClientPlayNetworking.send(new CancelMusketReloadPayload());
	}

	private MusketInventoryCancelClient() {
	}
}
