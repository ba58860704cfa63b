/*
 * Runs after PlayerModel.setupAnim and adds extra arm rotations when either hand slot of the
 * render state holds a musket. The right-hand stack wins when both hands hold one. The musket's
 * state chooses the pose: reload frames 0 to 2 drive an unloaded or a loaded curve, and a
 * full-cocked musket gets one fixed pose. Each rotation is added to the angles the game has
 * already set, and dir mirrors the side-dependent axes.
 */
package com.norrirel.client.mixin;

import com.norrirel.item.MusketItem;
import com.norrirel.item.MusketState;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class MusketArmAnimationMixin {

    /**
     * Injecting at the tail means the vanilla pose is already in place, so the += lines below act
     * as offsets on top of it.
     */
    @Inject(
            method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V",
            at = @At("TAIL")
    )
    private void norrirel$musketArmAnim(AvatarRenderState state, CallbackInfo ci) {
        ItemStack main = state.rightHandItemStack;
        ItemStack off = state.leftHandItemStack;

        // A null or non-musket stack in a slot counts as no musket.
        boolean mainMusket = main != null && MusketItem.isMusketStack(main);
        boolean offMusket = off != null && MusketItem.isMusketStack(off);
        if (!mainMusket && !offMusket) {
            return;
        }

        // The cast through Object works because PlayerModel is a HumanoidModel.
        HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;

        ModelPart mainArm = model.rightArm;
        ModelPart offArm = model.leftArm;

        ItemStack musketStack = mainMusket ? main : off;
        MusketState musketState = MusketItem.getState(musketStack);
        MusketState base = musketState.baseState();

        ModelPart musketArm = mainMusket ? mainArm : offArm;
        ModelPart otherArm = mainMusket ? offArm : mainArm;

        // +1 when the musket is in the right-hand slot and -1 for the left; the y and z rotations
        // are multiplied by it so the left-hand pose mirrors the right.
        float dir = mainMusket ? 1.0f : -1.0f;

        // Stays -1 for any state that is not one of the six reload frames.
        int reloadFrame;
        switch (musketState) {
            case UNLOADED_RELOAD_0, LOADED_RELOAD_0 -> reloadFrame = 0;
            case UNLOADED_RELOAD_1, LOADED_RELOAD_1 -> reloadFrame = 1;
            case UNLOADED_RELOAD_2, LOADED_RELOAD_2 -> reloadFrame = 2;
            default -> reloadFrame = -1;
        }

        // UNLOADED and LOADED add a pose only during a reload frame, FULL_COCKED always adds its
        // pose, and any other base state leaves the arms untouched.
        switch (base) {
            case UNLOADED -> {
                if (reloadFrame >= 0) {
                    applyUnloadedAnim(musketArm, otherArm, dir, reloadFrame);
                }
            }
            case LOADED -> {
                if (reloadFrame >= 0) {
                    applyLoadedAnim(musketArm, otherArm, dir, reloadFrame);
                }
            }
            case FULL_COCKED -> applyFullCockedAnim(musketArm, otherArm, dir);
            default -> { }
        }
    }

    private void applyUnloadedAnim(ModelPart musketArm, ModelPart otherArm, float dir, int frame) {
        // Frames 0, 1 and 2 give t = 0, 0.5 and 1. At frame 2 the musket arm gets xRot -0.30 and
        // the other arm yRot dir*0.40; at frame 0 the only change is yRot dir*-0.40 on the other
        // arm.
        float t = frame / 2.0f;

        musketArm.xRot += -0.30f * t;
        musketArm.yRot += dir * 0.10f * t;

        otherArm.xRot += -0.80f * t;
        otherArm.yRot += dir * (-0.40f + 0.80f * t);
        otherArm.zRot += dir * 0.20f * t;
    }

    private void applyLoadedAnim(ModelPart musketArm, ModelPart otherArm, float dir, int frame) {
        // Frame 1 gives t = 0, while frames 0 and 2 both give t = 1, so those two frames share one
        // pose.
        float t = (frame == 1) ? 0.0f : 1.0f;

        musketArm.xRot += -0.25f;
        musketArm.yRot += dir * 0.08f;

        // t = 1 gives the other arm xRot -0.90, yRot dir*0.40 and zRot dir*0.15; t = 0 gives
        // -0.50, dir*-0.20 and no z change.
        otherArm.xRot += -0.50f - 0.40f * t;
        otherArm.yRot += dir * (-0.20f + 0.60f * t);
        otherArm.zRot += dir * 0.15f * t;
    }

    private void applyFullCockedAnim(ModelPart musketArm, ModelPart otherArm, float dir) {
        musketArm.xRot += -0.60f;
        musketArm.yRot += dir * -0.20f;

        otherArm.xRot += -0.40f;
        otherArm.yRot += dir * 0.15f;
    }
}
