// Stand-in for Minecraft's GameRenderer: draws a frame by collecting the entities, the first-person hands and the HUD.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class GameRenderer {
    public final ItemInHandRenderer itemInHandRenderer;
    /** What the last frame submitted: entities and hands. */
    public SubmitNodeCollector lastSubmissions;
    /** What the last frame's HUD drew. */
    public GuiGraphics lastGui;

    private final Minecraft minecraft;
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.itemInHandRenderer = new ItemInHandRenderer(minecraft);
    }

    public void render(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaTicks();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        GuiGraphics graphics = new GuiGraphics();
        lastSubmissions = collector;
        lastGui = graphics;

        LocalPlayer player = minecraft.player;
        CameraRenderState camera = new CameraRenderState();
        if (player != null) {
            // Looking along the player's yaw and pitch (degrees, Minecraft's sign conventions).
            camera.orientation.rotationYXZ(
                    (float) Math.toRadians(180.0f - player.getYRot()),
                    (float) Math.toRadians(-player.getXRot()),
                    0.0f);
        }

        if (minecraft.level != null) {
            // Entity poses start at the entity's world position; there is no camera offset.
            PoseStack poseStack = new PoseStack();
            for (Entity entity : minecraft.level.entitiesForRendering()) {
                EntityRenderer<? super Entity, ?> renderer = entity.isRemoved() ? null : getRenderer(entity);
                if (renderer != null) {
                    submitEntity(renderer, entity, partialTick, poseStack, collector, camera);
                }
            }
        }

        if (player != null) {
            // Hands always get full light here, while the game passes the player's packed light at
            // its position.
            itemInHandRenderer.renderHandsWithItems(partialTick, new PoseStack(), collector, player, LightTexture.FULL_BRIGHT);
        }

        minecraft.gui.render(graphics, deltaTracker);
    }

    /** The renderer that draws this entity's type, made once per type; null if none is registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        EntityRenderer<?, ?> renderer = renderers.get(entity.getType());
        if (renderer == null) {
            // Renderers are made lazily on first use, and entities are not culled to the view; the
            // game builds every renderer when resources load and skips entities outside the
            // frustum.
            renderer = EntityRenderers.create(entity.getType(), context);
            if (renderer == null) {
                return null;
            }
            renderers.put(entity.getType(), renderer);
        }
        return (EntityRenderer<? super T, ?>) renderer;
    }

    private static <T extends Entity, S extends EntityRenderState> void submitEntity(EntityRenderer<T, S> renderer, T entity, float partialTick, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        S state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        poseStack.pushPose();
        poseStack.translate((float) state.x, (float) state.y, (float) state.z);
        renderer.submit(state, poseStack, collector, camera);
        poseStack.popPose();
    }
}
