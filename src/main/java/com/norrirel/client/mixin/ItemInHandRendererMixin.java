/*
 * Adds an extra first-person pose offset for the mod's musket. It applies only when the stack is a
 * full-cocked musket and at least one of the checked animation mods is loaded. The injector runs
 * right after the pushPose call in renderArmWithItem, so its translation and rotations are applied
 * to the pose pushed there. norrirel$handSide turns the player's main arm and the rendered hand
 * into a sign, +1 for right and -1 for left, which mirrors all three offsets for the left hand.
 */
package com.norrirel.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.norrirel.item.ModItems;
import com.norrirel.item.MusketItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = ItemInHandRenderer.class, priority = 1500)
public abstract class ItemInHandRendererMixin {

    /**
     * Loader lookups run once, when the class loads, rather than on every rendered frame.
     */
    @Unique private static final boolean NORRIREL_HAS_PUNCHY = FabricLoader.getInstance().isModLoaded("punchy");
    /**
     * A match on any one of the three mod ids counts.
     */
    @Unique private static final boolean NORRIREL_HAS_HMI = FabricLoader.getInstance().isModLoaded("holdmyitems")
            || FabricLoader.getInstance().isModLoaded("hold_my_items")
            || FabricLoader.getInstance().isModLoaded("hold-my-items");

    @Inject(
            method = "renderArmWithItem",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;pushPose()V",
                    shift = At.Shift.AFTER
            )
    )
    private void norrirel$fixFullCockedMusketFirstPerson(
            AbstractClientPlayer player,
            float tickProgress,
            float pitch,
            InteractionHand hand,
            float swingProgress,
            ItemStack stack,
            float equipProgress,
            PoseStack matrices,
            SubmitNodeCollector queue,
            int light,
            CallbackInfo ci
    ) {
        // With neither mod present, the pose is left as it is.
        if (!NORRIREL_HAS_PUNCHY && !NORRIREL_HAS_HMI) {
            return;
        }

        if (!stack.is(ModItems.MUSKET)) {
            return;
        }

        if (!MusketItem.isFullCockedStack(stack)) {
            return;
        }

        // For example, a left-handed player's main hand gives -1, so the item moves +0.12 on X,
        // turns -4° about Y and turns +3° about Z.
        int side = norrirel$handSide(player, hand);

        // Extra first-person offset for the full-cocked musket while an animation mod is loaded.
        matrices.translate(side * -0.12F, 0.0F, 0.0F);
        matrices.mulPose(Axis.YP.rotationDegrees(side * 4.0F));
        matrices.mulPose(Axis.ZP.rotationDegrees(side * -3.0F));
    }

    @Unique
    private static int norrirel$handSide(AbstractClientPlayer player, InteractionHand hand) {
        HumanoidArm mainArm = player.getMainArm();
        boolean mainHandIsRight = mainArm == HumanoidArm.RIGHT;
        // The off hand is always the opposite side of the main arm.
        boolean renderedHandIsRight = hand == InteractionHand.MAIN_HAND ? mainHandIsRight : !mainHandIsRight;
        return renderedHandIsRight ? 1 : -1;
    }
}
