/*
 * Changes the third-person arm pose chosen for a held full-cocked musket. The static injector runs
 * at the head of AvatarRenderer.getArmPose for each hand's stack. Stacks that fail the check leave
 * the callback untouched.
 */
package com.norrirel.client.mixin;

import com.norrirel.item.MusketItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(AvatarRenderer.class)
public abstract class MusketArmPoseThirdPersonMixin {

    /**
     * cancellable = true is required here, because calling setReturnValue on a non-cancellable
     * callback throws at runtime.
     */
    @Inject(
            method = "getArmPose",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void norrirel$musketArmPose(
            Avatar avatar,
            ItemStack stack,
            InteractionHand hand,
            CallbackInfoReturnable<HumanoidModel.ArmPose> cir
    ) {
        // Any full-cocked stack in either hand returns CROSSBOW_HOLD and cancels the rest of
        // getArmPose. Other stacks fall through to the original logic.
        if (MusketItem.isFullCockedStack(stack)) {
            // This sets the pose per hand, so only a hand that actually holds a full-cocked stack
            // gets this pose.
            cir.setReturnValue(HumanoidModel.ArmPose.CROSSBOW_HOLD);
        }
    }
}
