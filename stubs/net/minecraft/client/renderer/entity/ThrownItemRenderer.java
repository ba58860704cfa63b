// Stand-in for Minecraft's ThrownItemRenderer: submits a thrown entity's item, turned to face the camera.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ThrownItemRenderer<T extends Entity & ItemSupplier> extends EntityRenderer<T, ThrownItemRenderer.ThrownItemRenderState> {
    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ThrownItemRenderState createRenderState() {
        return new ThrownItemRenderState();
    }

    @Override
    public void extractRenderState(T entity, ThrownItemRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.item = entity.getItem();
    }

    @Override
    public void submit(ThrownItemRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // Only an empty item is skipped here; the game also scales the item and hides it during
        // the entity's first ticks close to the camera.
        if (!state.item.isEmpty()) {
            poseStack.pushPose();
            poseStack.mulPose(cameraRenderState.orientation);
            submitNodeCollector.submitItem(poseStack, state.item, ItemDisplayContext.GROUND, state.lightCoords);
            poseStack.popPose();
        }
        super.submit(state, poseStack, submitNodeCollector, cameraRenderState);
    }

    public static class ThrownItemRenderState extends EntityRenderState {
        public ItemStack item = ItemStack.EMPTY;
    }
}
