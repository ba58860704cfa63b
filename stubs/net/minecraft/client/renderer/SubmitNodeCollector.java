// Stand-in for Minecraft's SubmitNodeCollector: records each submission, with a copy of its pose, instead of drawing it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeCollector {
    /** Every item submitted, in order. */
    public final List<ItemSubmission> items = new ArrayList<>();
    /** Every piece of custom geometry submitted, in order, with the vertices its callback emitted. */
    public final List<GeometrySubmission> customGeometry = new ArrayList<>();

    public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, int light) {
        items.add(new ItemSubmission(new Matrix4f(poseStack.last().pose()), stack, displayContext, light));
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        PoseStack.Pose pose = poseStack.last().copy();
        VertexRecorder recorder = new VertexRecorder();
        renderer.render(pose, recorder);
        customGeometry.add(new GeometrySubmission(new Matrix4f(pose.pose()), renderType, List.copyOf(recorder.vertices)));
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer vertexConsumer);
    }

    public record ItemSubmission(Matrix4f pose, ItemStack stack, ItemDisplayContext displayContext, int light) {
    }

    public record GeometrySubmission(Matrix4f pose, RenderType renderType, List<Vertex> vertices) {
    }

    /** One recorded vertex: position and normal already transformed by the pose, colour as ARGB. */
    public static final class Vertex {
        public final Vector3f position;
        public final Vector3f normal = new Vector3f();
        public int color;
        public float u;
        public float v;
        public int overlay;
        public int light;

        private Vertex(Vector3f position) {
            this.position = position;
        }
    }

    private static final class VertexRecorder implements VertexConsumer {
        private final List<Vertex> vertices = new ArrayList<>();

        private Vertex current() {
            return vertices.get(vertices.size() - 1);
        }

        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            vertices.add(new Vertex(pose.pose().transformPosition(x, y, z, new Vector3f())));
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            current().color = alpha << 24 | red << 16 | green << 8 | blue;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            current().u = u;
            current().v = v;
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            current().overlay = overlay;
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            current().light = light;
            return this;
        }

        @Override
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            pose.normal().transform(x, y, z, current().normal).normalize();
            return this;
        }
    }
}
