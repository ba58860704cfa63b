// Stand-in for Minecraft's SubmitNodeCollector: records each item submission, with a copy of its pose, instead of drawing it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class SubmitNodeCollector {
    /** Every item submitted, in order. */
    public final List<ItemSubmission> items = new ArrayList<>();

    public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, int light) {
        items.add(new ItemSubmission(new Matrix4f(poseStack.last().pose()), stack, displayContext, light));
    }

    /** Draws nothing: only client/LeadBallRenderer submits custom geometry, and nothing registers it. */
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer vertexConsumer);
    }

    public record ItemSubmission(Matrix4f pose, ItemStack stack, ItemDisplayContext displayContext, int light) {
    }
}
