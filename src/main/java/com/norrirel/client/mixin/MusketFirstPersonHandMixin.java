/*
 * Adds an extra translation and rotation to first-person musket rendering right after pushPose
 * inside renderArmWithItem, so the transforms sit inside that pushed pose. A reload-frame state
 * gets a pose that moves across frames 0 to 2; otherwise a full-cocked stack gets one fixed pose.
 * Both poses are mirrored by which physical arm draws the hand, as reported by handSide.
 */
package com.norrirel.client.mixin;

import com.norrirel.item.MusketItem;
import com.norrirel.item.MusketState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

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

@Mixin(ItemInHandRenderer.class)
public abstract class MusketFirstPersonHandMixin {
    @Inject(
            method = "renderArmWithItem",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;pushPose()V",
                    shift = At.Shift.AFTER
            )
    )
    private void norrirel$customMusketHandAnimation(
            AbstractClientPlayer player,
            float partialTick,
            float xRot,
            InteractionHand hand,
            float attackAnim,
            ItemStack stack,
            float equipProgress,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int packedLight,
            CallbackInfo ci) {
        // The state is read for every stack drawn here. No item check happens first, so getState
        // decides what a non-musket stack yields.
        MusketState state = MusketItem.getState(stack);

        if (state.isReloadFrame()) {
            applyReloadPose(player, hand, stack, poseStack);
            // The early return means a reload frame never also gets the full-cocked pose.
            return;
        }

        if (MusketItem.isFullCockedStack(stack)) {
            applyFullCockedPose(player, hand, poseStack);
        }
    }

    private static void applyReloadPose(
            AbstractClientPlayer player,
            InteractionHand hand,
            ItemStack stack,
            PoseStack poseStack
    ) {
        int side = handSide(player, hand);
        MusketState state = MusketItem.getState(stack);

        int frame = switch (state) {
            case UNLOADED_RELOAD_0, LOADED_RELOAD_0 -> 0;
            case UNLOADED_RELOAD_1, LOADED_RELOAD_1 -> 1;
            case UNLOADED_RELOAD_2, LOADED_RELOAD_2 -> 2;
            // Any other reload-frame state is drawn as frame 0.
            default -> 0;
        };

        // t is 0, 0.5 or 1. At frame 2 the translation is side*0.26, -0.23, -0.34 and the
        // rotations are Y side*-28, X -36, Z side*16 degrees; at frame 0 they are side*0.18,
        // -0.18, -0.24 and Y side*-18, X -20, Z side*8.
        float t = frame / 2.0f;

        float offSide = 0.18f + 0.08f * t;
        float offDown = -0.18f - 0.05f * t;
        float offForward = -0.24f - 0.10f * t;

        // The translation comes before the rotations, so the item turns about the moved origin
        // rather than the original one.
        poseStack.translate(
                side * offSide,
                offDown,
                offForward
        );

        // Rotations do not commute, so changing the Y, X, Z order changes the final pose.
        poseStack.mulPose(Axis.YP.rotationDegrees(side * (-18.0f - 10.0f * t)));
        poseStack.mulPose(Axis.XP.rotationDegrees(-20.0f - 16.0f * t));
        poseStack.mulPose(Axis.ZP.rotationDegrees(side * (8.0f + 8.0f * t)));
    }

    private static void applyFullCockedPose(
            AbstractClientPlayer player,
            InteractionHand hand,
            PoseStack poseStack
    ) {
        int side = handSide(player, hand);

        // The same fixed offsets apply on both sides; only the x shift and the Y and Z turns flip
        // with side.
        poseStack.translate(side * -0.10f, -0.06f, -0.18f);
        poseStack.mulPose(Axis.YP.rotationDegrees(side * -28.0f));
        poseStack.mulPose(Axis.XP.rotationDegrees(-8.0f));
        poseStack.mulPose(Axis.ZP.rotationDegrees(side * 5.0f));
    }

    /**
     * Returns +1 when the given hand is drawn on the right arm. For example, a player whose main
     * arm is LEFT holding the item in OFF_HAND gets mainHandRightArm false, inverted to true, so
     * the result is 1.
     */
    private static int handSide(AbstractClientPlayer player, InteractionHand hand) {
        HumanoidArm mainArm = player.getMainArm();

        boolean mainHandRightArm = mainArm == HumanoidArm.RIGHT;
        boolean renderedHandRightArm =
                hand == InteractionHand.MAIN_HAND
                        ? mainHandRightArm
                        : !mainHandRightArm;

        return renderedHandRightArm ? 1 : -1;
    }
}
