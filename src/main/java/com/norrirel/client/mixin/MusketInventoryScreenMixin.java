package com.norrirel.client.mixin;

import com.norrirel.client.MusketInventoryCancelClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels musket reload when the player opens the inventory,
 * by hooking the start of the inventory screen's init.
 */
@Environment(EnvType.CLIENT)
@Mixin(InventoryScreen.class)
public abstract class MusketInventoryScreenMixin {

	/**
	 * HEAD injection: the cancel runs before the inventory screen sets itself up, on every init
	 * call.
	 */
	@Inject(method = "init", at = @At("HEAD"))
	private void norrirel$cancelMusketReloadWhenInventoryOpens(CallbackInfo ci) {
		MusketInventoryCancelClient.cancelIfReloadingFromInventoryOpen();
	}
}
