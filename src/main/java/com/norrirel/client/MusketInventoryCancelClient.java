package com.norrirel.client;

import com.norrirel.item.ModComponents;
import com.norrirel.item.MusketItem;
import com.norrirel.network.CancelMusketReloadPayload;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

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
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null) {
			return;
		}

		ItemStack main = mc.player.getMainHandItem();
		ItemStack off = mc.player.getOffhandItem();

		// A hand counts as reloading if it has a visual cooldown or an active-frame state. Either
		// hand alone triggers the whole cancel.
		boolean mainReloading = MusketItem.hasVisualCooldown(main)
				|| MusketItem.getState(main).isActiveFrame();
		boolean offReloading = MusketItem.hasVisualCooldown(off)
				|| MusketItem.getState(off).isActiveFrame();

		if (!mainReloading && !offReloading) {
			return;
		}

		UUID playerId = mc.player.getUUID();
		Long mainStart = main.get(ModComponents.MUSKET_COOLDOWN_START);
		Long offStart = off.get(ModComponents.MUSKET_COOLDOWN_START);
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
