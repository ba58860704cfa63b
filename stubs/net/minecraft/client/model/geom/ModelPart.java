// Stand-in for Minecraft's ModelPart: one posable part of a model, its pivot and its rotations in radians.
package net.minecraft.client.model.geom;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;

    private final float initialX;
    private final float initialY;
    private final float initialZ;

    public ModelPart(float x, float y, float z) {
        this.initialX = x;
        this.initialY = y;
        this.initialZ = z;
        resetPose();
    }

    /** Back to the pivot it was made with, unrotated. */
    public void resetPose() {
        x = initialX;
        y = initialY;
        z = initialZ;
        xRot = 0.0f;
        yRot = 0.0f;
        zRot = 0.0f;
    }
}
