// Stand-in for Minecraft's VertexConsumer: takes one vertex after another, each set up by chained calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** Starts a vertex at (x, y, z) transformed by the pose. */
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int overlay);

    VertexConsumer setLight(int light);

    /** Sets the normal (x, y, z) turned by the pose. */
    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);
}
