// Stand-in for Minecraft's Mth: the few maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }
}
