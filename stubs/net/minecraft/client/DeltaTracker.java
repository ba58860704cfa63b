// Stand-in for Minecraft's DeltaTracker: how far the frame is into the current game tick.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaTicks();

    /** A tracker for one frame drawn at the given partial tick. */
    static DeltaTracker of(float partialTick) {
        return () -> partialTick;
    }
}
