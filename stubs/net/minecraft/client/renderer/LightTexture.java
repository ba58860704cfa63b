// Stand-in for Minecraft's LightTexture: the packed light value for full block and sky light.
package net.minecraft.client.renderer;

public final class LightTexture {
    /** Block light 15 in the low half, sky light 15 in the high half, each shifted by 4. */
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;

    private LightTexture() {
    }
}
