/*
 * Draws the lead ball entity as a small textured square that turns to face the camera.
 * extractRenderState copies the entity's first-tick flag into the render state, and submit reads
 * that flag to draw nothing on the first tick. On later ticks the square is scaled, aligned to the
 * camera and sent as custom geometry, and the base renderer's submit runs afterwards.
 */
package com.norrirel.client;

import com.norrirel.NorriRel;
import com.norrirel.entity.LeadBallEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class LeadBallRenderer extends EntityRenderer<LeadBallEntity, LeadBallRenderer.LeadBallRenderState> {
    /**
     * Reuses the lead ball item texture for the in-world square.
     */
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            NorriRel.MOD_ID,
            "textures/item/lead_ball.png"
    );

    public LeadBallRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public LeadBallRenderState createRenderState() {
        return new LeadBallRenderState();
    }

    @Override
    public void extractRenderState(LeadBallEntity entity, LeadBallRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // submit receives only the render state, so any entity data it needs has to be copied
        // here.
        state.isFirstTick = entity.isFirstTick();
    }

    @Override
    public void submit(LeadBallRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // The return comes before super.submit, so the base renderer submits nothing on this tick
        // either.
        if (state.isFirstTick) {
            return;
        }

        // Copied into a local variable so the geometry lambda can capture it.
        int light = state.lightCoords;

        // The scale and rotations stay inside this push and are undone by the pop below, so the
        // super.submit call does not inherit them.
        poseStack.pushPose();

        // The square runs from -1 to 1, so a scale of 0.12 gives it a side of 0.24 blocks.
        poseStack.scale(0.12f, 0.12f, 0.12f);

        // Multiplying by the camera orientation aligns the square with the view plane, so it faces
        // the viewer from any angle.
        poseStack.mulPose(cameraRenderState.orientation);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f));

        submitNodeCollector.submitCustomGeometry(
                poseStack,
                RenderTypes.entityCutout(TEXTURE),
                (pose, vertexConsumer) -> {
                    // The corners are listed counter-clockwise from bottom-left. Texture v grows
                    // downward, so the bottom corners take v = 1 and the top corners take v = 0.
                    addVertex(vertexConsumer, pose, -1.0f, -1.0f, 0.0f, 0.0f, 1.0f, light);
                    addVertex(vertexConsumer, pose, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, light);
                    addVertex(vertexConsumer, pose, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, light);
                    addVertex(vertexConsumer, pose, -1.0f, 1.0f, 0.0f, 0.0f, 0.0f, light);
                }
        );

        poseStack.popPose();

        super.submit(state, poseStack, submitNodeCollector, cameraRenderState);
    }

    /**
     * Writes one vertex in opaque white, so the texture colour is unchanged, with no overlay and a
     * fixed +Z normal that is transformed by the current pose.
     */
    private static void addVertex(VertexConsumer vertexConsumer, PoseStack.Pose pose, float x, float y, float z, float u, float v, int light) {
        vertexConsumer.addVertex(pose, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0.0f, 0.0f, 1.0f);
    }

    /**
     * Holds the per-frame data copied from the entity, with the first-tick flag alongside the base
     * fields.
     */
    public static class LeadBallRenderState extends EntityRenderState {
        public boolean isFirstTick;
    }
}
