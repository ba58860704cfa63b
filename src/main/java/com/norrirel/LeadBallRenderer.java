/*
 * Draws a lead-ball entity as a single textured square. method_55269 supplies a
 * LeadBallRenderState. method_62354 fills it from the entity after the superclass fills its own
 * fields. method_3936 reads only that state to queue four vertices, and it skips all drawing,
 * including the superclass call, while the copied first-tick flag is set.
 */
package com.norrirel;

import com.norrirel.entity.LeadBallEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

@Environment(EnvType.CLIENT)
public class LeadBallRenderer extends class_897<LeadBallEntity, LeadBallRenderer.LeadBallRenderState> {
    /**
     * The one texture bound by the render layer built in method_3936 and sampled by every quad
     * vertex.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("norrirel", "textures/item/lead_ball.png");

    public LeadBallRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public LeadBallRenderState method_55269() {
        return new LeadBallRenderState();
    }

    @Override
    public void method_62354(LeadBallEntity entity, LeadBallRenderState state, float tickProgress) {
        super.method_62354(entity, state, tickProgress);
        // The superclass call comes first so the shared fields, such as the light read in
        // method_3936, are filled before this flag is added.
        state.isFirstTick = entity.isFirstTick();
    }

    @Override
    public void method_3936(
            LeadBallRenderState state,
            class_4587 matrices,
            class_11659 queue,
            class_12075 cameraState
    ) {
        // Returning here also skips the superclass render call at the end.
        if (state.isFirstTick) {
            return;
        }

        // Read once into a local so the lambda gives all four vertices the same light.
        int light = state.field_61820;
        matrices.method_22903();
        // With the corners at ±1, a scale of 0.12 gives a square 0.24 units on a side.
        matrices.method_22905(0.12F, 0.12F, 0.12F);
        matrices.method_22907(cameraState.field_63081);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F));

        queue.method_73483(
                matrices,
                class_12249.method_75994(TEXTURE),
                (matricesEntry, buffer) -> {
                    // The UVs are flipped in v against y, so the corner at y = -1 samples v = 1
                    // and the one at y = 1 samples v = 0.
                    addVertex(buffer, matricesEntry, -1.0F, -1.0F, 0.0F, 0.0F, 1.0F, light);
                    addVertex(buffer, matricesEntry, 1.0F, -1.0F, 0.0F, 1.0F, 1.0F, light);
                    addVertex(buffer, matricesEntry, 1.0F, 1.0F, 0.0F, 1.0F, 0.0F, light);
                    addVertex(buffer, matricesEntry, -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, light);
                }
        );

        matrices.method_22909();
        super.method_3936(state, matrices, queue, cameraState);
    }

    /**
     * Each vertex gets opaque white, the fixed class_4608 overlay constant, the given light and a
     * +Z normal.
     */
    private static void addVertex(class_4588 vertexConsumer, class_4587.class_4665 matrices, float x, float y, float z, float u, float v, int light) {
        vertexConsumer.method_56824(matrices, x, y, z)
                .method_1336(255, 255, 255, 255)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(light)
                .method_60831(matrices, 0.0F, 0.0F, 1.0F);
    }

    @Environment(EnvType.CLIENT)
    public static class LeadBallRenderState extends class_10017 {
        public boolean isFirstTick;
    }
}
