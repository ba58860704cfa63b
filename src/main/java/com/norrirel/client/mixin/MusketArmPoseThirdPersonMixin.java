package com.norrirel.client.mixin;

import com.norrirel.item.MusketItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_572;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class MusketArmPoseThirdPersonMixin {

    @Inject(
            method = "method_4210",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void norrirel$musketArmPose(
            class_11890 renderState,
            class_1799 stack,
            class_1268 hand,
            CallbackInfoReturnable<class_572.class_573> cir
    ) {
        // Any full-cocked stack in either hand returns field_3408 and cancels the rest of
        // method_4210. Other stacks fall through to the original logic.
        if (MusketItem.isFullCockedStack(stack)) {
            cir.setReturnValue(class_572.class_573.field_3408);
        }
    }
}
