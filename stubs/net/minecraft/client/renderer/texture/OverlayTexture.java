// Stand-in for Minecraft's OverlayTexture: the packed overlay coordinate meaning "no hurt or flash tint".
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** u 0 in the low 16 bits, v 10 in the high 16 bits. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
