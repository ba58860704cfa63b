package com.norrirel.client.mixin;

import com.norrirel.client.MusketCooldownSuppressor;
import com.norrirel.item.ModComponents;
import com.norrirel.item.MusketItem;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders a vanilla-style item cooldown overlay for musket only.
 * Progress is drawn from the MUSKET_COOLDOWN_START and MUSKET_COOLDOWN_DURATION components,
 * injected at the end of renderSlot.
 *
 * Cooldowns are suppressed on the client after the inventory-open cancel via MusketCooldownSuppressor.
 * When a cooldown is suppressed for a hand we skip rendering for that hand so the HUD does not draw
 * the progress overlay again.
 */
@Environment(EnvType.CLIENT)
@Mixin(Gui.class)
public abstract class MusketCooldownSlotMixin {

	/**
	 * Start component last seen for each hand. Long.MIN_VALUE means none yet.
	 */
	@Unique
	private static long mainCooldownStartComponent = Long.MIN_VALUE;
	@Unique
	private static long offCooldownStartComponent = Long.MIN_VALUE;
	/**
	 * Client time at which drawing began for the current start. A negative value forces a restart
	 * on the next drawn frame.
	 */
	@Unique
	private static float mainClientStartTick = -1f;
	@Unique
	private static float offClientStartTick = -1f;

	@Inject(
		method = "renderSlot",
		at = @At("TAIL")
	)
	private void norrirel$renderMusketCooldown(GuiGraphics guiGraphics, int x, int y, DeltaTracker deltaTracker, Player player, ItemStack stack, int seed, CallbackInfo ci) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) {
			return;
		}
		// A screen is open: no overlay is drawn behind it, and each hand keeps its first frame, so
		// the overlay goes on where it was once the screen closes.
		if (mc.screen != null) {
			return;
		}
		if (!MusketItem.hasVisualCooldown(stack)) {
			return;
		}
		// Identity comparison: only the exact stack object in a hand matches, not an equal copy.
		boolean isMain = (stack == player.getMainHandItem());
		boolean isOff = (stack == player.getOffhandItem());
		if (!isMain && !isOff) {
			return; // Only for the main-hand or offhand stack
		}
		Long startComp = stack.get(ModComponents.MUSKET_COOLDOWN_START);
		Integer durationComp = stack.get(ModComponents.MUSKET_COOLDOWN_DURATION);
		// A zero or negative duration would divide by zero or invert the progress.
		if (startComp == null || durationComp == null || durationComp <= 0) {
			return;
		}
		if (Minecraft.getInstance().player == null) {
			return;
		}
		UUID playerId = Minecraft.getInstance().player.getUUID();
		// The Long.MIN_VALUE default hides nothing until a start is recorded. A recorded start
		// stays hidden until the stack gets a different one.
		Long suppressedMain = MusketCooldownSuppressor.suppressedMainCooldownStartMap.getOrDefault(playerId, Long.MIN_VALUE);
		Long suppressedOff = MusketCooldownSuppressor.suppressedOffCooldownStartMap.getOrDefault(playerId, Long.MIN_VALUE);
		if (isMain && startComp.equals(suppressedMain)) {
			return; // Cooldown was suppressed after the inventory-open cancel; do not render for main hand
		}
		if (isOff && startComp.equals(suppressedOff)) {
			return; // Cooldown was suppressed after the inventory-open cancel; do not render for off hand
		}
		float gameTime = mc.level.getGameTime() + deltaTracker.getGameTimeDeltaTicks();
		float percent;
		if (isMain) {
			// Progress runs from the first frame that drew this start, not from the start value
			// itself. A new start or a reset restarts it.
			if (mainCooldownStartComponent != startComp || mainClientStartTick < 0f) {
				mainCooldownStartComponent = startComp;
				mainClientStartTick = gameTime;
			}
			// Example: duration 40, drawn 10 ticks after the first frame: 10 / 40 = 0.25.
			percent = (gameTime - mainClientStartTick) / durationComp;
		} else {
			if (offCooldownStartComponent != startComp || offClientStartTick < 0f) {
				offCooldownStartComponent = startComp;
				offClientStartTick = gameTime;
			}
			percent = (gameTime - offClientStartTick) / durationComp;
		}
		// Clamped so late or early frames never exceed the 16-pixel slot.
		percent = Mth.clamp(percent, 0.0f, 1.0f);
		renderCooldownOverlay(guiGraphics, x, y, percent);
	}

	@Unique
	private static void renderCooldownOverlay(GuiGraphics guiGraphics, int x, int y, float percent) {
		// Example: percent 0.25 gives 16 * 0.75 = 12 rows covered from the bottom. At percent 1
		// nothing is drawn.
		int overlayHeight = Mth.ceil(16.0f * (1.0f - percent));
		if (overlayHeight <= 0) {
			return;
		}
		// Depth test off and z raised by 300 so the fill draws over the item. Both are restored
		// below in reverse order.
		RenderSystem.disableDepthTest();
		RenderSystem.enableBlend();
		guiGraphics.pose().pushPose();
		guiGraphics.pose().translate(0.0f, 0.0f, 300.0f);
		int color = 0x99FFFFFF;
		guiGraphics.fill(x, y + 16 - overlayHeight, x + 16, y + 16, color);
		guiGraphics.pose().popPose();
		RenderSystem.disableBlend();
		RenderSystem.enableDepthTest();
	}
}
