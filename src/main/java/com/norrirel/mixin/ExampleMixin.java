/*
 * Adds a hook to the Minecraft server that runs as level loading begins.
 */
package com.norrirel.mixin;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin merges this class's injected handler into MinecraftServer.
 */
@Mixin(MinecraftServer.class)
public class ExampleMixin {
    /**
     * HEAD runs the handler before loadLevel's first instruction each time it is entered.
     */
    @Inject(at = @At("HEAD"), method = "loadLevel")
    private void init(CallbackInfo info) {
        // Injected at the start of MinecraftServer.loadLevel; intentionally does nothing
    }
}
