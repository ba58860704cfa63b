package com.norrirel.client.mixin;

import com.norrirel.item.MusketItem;
import com.norrirel.item.MusketReloadManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * This mixin and MusketFirstPersonHandMixin both hook renderArmWithItem, so a stack can get both
 * offsets in the same frame. Both run just after the same pushPose; the priority below the default
 * applies this one first, so its offset stays the outer one.
 */
@Mixin(value = ItemInHandRenderer.class, priority = 999)
public abstract class MusketItemInHandMixin {

    /**
     * Injects just after pushPose in renderArmWithItem to hold the musket in a reloading pose
     * while the local player is busy, by translating and rotating the pose stack. The matching
     * pop drops these transforms.
     */
    @Inject(
            method = "renderArmWithItem",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;pushPose()V",
                    shift = At.Shift.AFTER
            )
    )
    private void norrirel$musketItemInHand(
            AbstractClientPlayer player,
            float partialTicks,
            float pitch,
            InteractionHand hand,
            float swingProgress,
            ItemStack stack,
            float equipProgress,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int combinedLight,
            CallbackInfo ci) {

        // Busy state is read for the local player, not for the player argument. With no local
        // player, such as before a world is joined, nothing is posed.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Only musket stacks are affected
        if (!(stack.getItem() instanceof MusketItem)) return;

        // We only modify when NOT attacking (swing)
        if (swingProgress > 0.0F) return;

        // Only while the local player is busy with the musket
        if (MusketReloadManager.isBusyByUUID(mc.player.getUUID())) {
            // Resolve which physical arm renders this hand
            HumanoidArm arm = hand == InteractionHand.MAIN_HAND
                    ? mc.player.getMainArm()
                    : mc.player.getMainArm().getOpposite();

            // The left arm mirrors the x offset and the yaw sign. Pitch and the y and z offsets
            // are the same on both arms.
            boolean isRightArm = arm == HumanoidArm.RIGHT;

            if (isRightArm) {
                poseStack.translate(-0.25F, 0.15F, -0.20F);

                poseStack.mulPose(Axis.XP.rotationDegrees(-35.0F));
                poseStack.mulPose(Axis.YP.rotationDegrees(15.0F));
            } else {
                poseStack.translate(0.25F, 0.15F, -0.20F);
                poseStack.mulPose(Axis.XP.rotationDegrees(-35.0F));
                poseStack.mulPose(Axis.YP.rotationDegrees(-15.0F));
            }
        }
    }
}
