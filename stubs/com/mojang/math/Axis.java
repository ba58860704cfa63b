// Stand-in for Minecraft's Axis: the positive x, y and z axes, making JOML rotations about them.
package com.mojang.math;

import org.joml.Quaternionf;

public enum Axis {
    XP(1.0f, 0.0f, 0.0f),
    YP(0.0f, 1.0f, 0.0f),
    ZP(0.0f, 0.0f, 1.0f);

    private final float x;
    private final float y;
    private final float z;

    Axis(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Quaternionf rotationDegrees(float degrees) {
        return new Quaternionf().rotationAxis((float) Math.toRadians(degrees), x, y, z);
    }
}
