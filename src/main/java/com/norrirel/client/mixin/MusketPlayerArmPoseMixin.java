/*
 * Overrides the humanoid model's arm rotations with an aiming pose when
 * MusketItem.isFullCockedStack accepts either hand's stack. The setupAnim hook stores the render
 * state it receives, and the hooks at the end of poseRightArm and poseLeftArm read that stored
 * state, because they are given no state parameter. Each arm hook checks both hands: the arm
 * holding such a musket follows the head's pitch and yaw to aim, and the other arm takes a
 * supporting pose.
 */
package com.norrirel.client.mixin;

import com.norrirel.item.MusketItem;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Raises the arms into an aiming pose when either hand holds a full-cocked musket.
 * <p>
 * The render state is cached in {@code setupAnim} so the arm pose hooks can read
 * both hand item stacks. The arm holding the musket is aimed along the head,
 * the other arm supports it.
 */
@SuppressWarnings("UnusedDeclaration")
@Mixin(HumanoidModel.class)
public abstract class MusketPlayerArmPoseMixin {
    
    /**
     * Null until setupAnim has run once; until then both arm hooks return early and leave the
     * model's own pose.
     */
    private HumanoidRenderState norrirel$cachedState;
    
    @Inject(method = "setupAnim", at = @At("HEAD"))
    private void norrirel$cacheState(HumanoidRenderState state, CallbackInfo ci) {
        this.norrirel$cachedState = state;
    }
    
    @Inject(method = "poseRightArm", at = @At("TAIL"))
    private void norrirel$poseRightArm(CallbackInfo ci) {
        final HumanoidRenderState state = this.norrirel$cachedState;
        if (state == null) {
            return;
        }
        
        final HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
        final boolean rightHasMusket = MusketItem.isFullCockedStack(state.rightHandItemStack);
        final boolean leftHasMusket = MusketItem.isFullCockedStack(state.leftHandItemStack);
        
        if (!rightHasMusket && !leftHasMusket) {
            return;
        }
        
        if (rightHasMusket) {
            // Aiming pitch: with the head level (xRot 0) this is 0 + 0.6 - 1.571 = -0.971 radians,
            // or -1.371 when crouching.
            model.rightArm.xRot = model.head.xRot + 0.6f - ((float) Math.PI / 2F);
            if (state.isCrouching) {
                model.rightArm.xRot -= 0.4f;
            }
            model.rightArm.yRot = model.head.yRot - 0.3f;
        } else {
            // Supporting pose, reached only when the left hand holds the musket: head pitch minus
            // 1.1, with the same crouch offset.
            model.rightArm.xRot = model.head.xRot - 1.1f;
            if (state.isCrouching) {
                model.rightArm.xRot -= 0.4f;
            }
            model.rightArm.yRot = model.head.yRot - 0.4f;
        }
    }
    
    @Inject(method = "poseLeftArm", at = @At("TAIL"))
    private void norrirel$poseLeftArm(CallbackInfo ci) {
        final HumanoidRenderState state = this.norrirel$cachedState;
        if (state == null) {
            return;
        }
        
        final HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
        final boolean rightHasMusket = MusketItem.isFullCockedStack(state.rightHandItemStack);
        final boolean leftHasMusket = MusketItem.isFullCockedStack(state.leftHandItemStack);
        
        if (!rightHasMusket && !leftHasMusket) {
            return;
        }
        
        // If both hands hold full-cocked muskets, each hook takes its aiming branch, so neither
        // arm gets the supporting pose.
        if (leftHasMusket) {
            model.leftArm.xRot = model.head.xRot + 0.6f - ((float) Math.PI / 2F);
            if (state.isCrouching) {
                model.leftArm.xRot -= 0.4f;
            }
            // The yaw offsets here have the opposite sign to those in the right-arm hook.
            model.leftArm.yRot = model.head.yRot + 0.3f;
        } else {
            model.leftArm.xRot = model.head.xRot - 1.1f;
            if (state.isCrouching) {
                model.leftArm.xRot -= 0.4f;
            }
            model.leftArm.yRot = model.head.yRot + 0.4f;
        }
    }
}
