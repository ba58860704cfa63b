/*
 * Client entry point that registers the game's thrown-item renderer for the lead ball entity type.
 */
package com.norrirel.client;

import com.norrirel.entity.ModEntityTypes;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

public class NorriRelClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRenderers.register(ModEntityTypes.LEAD_BALL, ThrownItemRenderer::new);
    }
}
