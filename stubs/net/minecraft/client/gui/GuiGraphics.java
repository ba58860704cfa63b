// Stand-in for Minecraft's GuiGraphics: a pose stack, and the filled rectangles recorded instead of drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** Every fill, in order. */
    public final List<Fill> fills = new ArrayList<>();

    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color, pose.last().pose().m32()));
    }

    /** A filled rectangle, its ARGB colour, and the z of the pose's translation when it was drawn. */
    public record Fill(int x1, int y1, int x2, int y2, int color, float z) {
    }
}
