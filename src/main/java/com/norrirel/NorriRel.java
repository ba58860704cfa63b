/*
 * Serves as the common mod entry point: it runs every registration step in a fixed order, then
 * sets up a client-to-server packet that cancels a musket action. Game events are registered
 * before their vibration frequencies, and the remaining registries follow in turn.
 */
package com.norrirel;

import com.norrirel.entity.ModEntityTypes;
import com.norrirel.item.ModComponents;
import com.norrirel.item.ModItems;
import com.norrirel.item.MusketReloadManager;
import com.norrirel.network.CancelMusketReloadPayload;
import com.norrirel.sound.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NorriRel implements ModInitializer {
    /**
     * Namespace for every identifier the mod creates, including the game-event keys and the lead
     * ball texture.
     */
    public static final String MOD_ID = "norrirel";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Must come first, since it fills the Holder fields that other code reads.
        ModGameEvents.initialize();
        MusketVibrationFrequencies.register();
        ModComponents.initialize();
        ModItems.initialize();
        ModEntityTypes.initialize();
        ModSounds.initialize();
        MusketReloadManager.initialize();
        // Opening the inventory on the client cancels the sender's reload or cleaning, whichever
        // hand holds it.
        PayloadTypeRegistry.playC2S().register(CancelMusketReloadPayload.TYPE, CancelMusketReloadPayload.CODEC);
        // The handler runs for each cancel packet received and acts on the sending player.
        ServerPlayNetworking.registerGlobalReceiver(CancelMusketReloadPayload.TYPE, (payload, context) -> {
            // The main-hand stack is tried first.
            if (!MusketReloadManager.cancelReloadFor(context.player(), context.player().getMainHandItem())) {
                // Runs only when the main-hand call returns false, so the off hand is left alone
                // when the main-hand cancel succeeds.
                MusketReloadManager.cancelReloadFor(context.player(), context.player().getOffhandItem());
            }
        });
        LOGGER.info("Dedicated Musket loaded.");
    }

    /**
     * Builds an identifier in this mod's namespace; id("lead_ball") gives
     * norrirel:lead_ball.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
