/*
 * Turns a full-cocked musket about the vertical axis at the start of renderItem, but only when the
 * punchy or holdmyitems mod is loaded. The turn is 40 degrees when holdmyitems is present and 30
 * degrees when only punchy is. The sign follows the hand used for display, and non-hand display
 * contexts are left unchanged.
 */
package com.norrirel.client.mixin;

import com.norrirel.item.ModItems;
import com.norrirel.item.MusketItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ItemInHandRenderer.class, priority = 2000)
public abstract class MusketCompatRenderItemMixin {
    /**
     * Read once when the class loads, so the result holds for the whole session.
     */
    @Unique
    private static final boolean NORRIREL_HAS_PUNCHY =
            FabricLoader.getInstance().isModLoaded("punchy");

    @Unique
    private static final boolean NORRIREL_HAS_HMI =
            FabricLoader.getInstance().isModLoaded("holdmyitems");

    @Inject(
            method = "renderItem",
            at = @At("HEAD")
    )
    private void norrirel$rotateFullCockedForAnimationMods(
            LivingEntity entity,
            ItemStack stack,
            ItemDisplayContext renderMode,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int light,
            CallbackInfo ci
    ) {
        // The checks run from cheapest to most specific and all return early, so most renders
        // leave the pose stack untouched.
        if (!NORRIREL_HAS_PUNCHY && !NORRIREL_HAS_HMI) {
            return;
        }

        if (!stack.is(ModItems.MUSKET)) {
            return;
        }

        if (!MusketItem.isFullCockedStack(stack)) {
            return;
        }

        int side = norrirel$getRenderSide(renderMode);
        if (side == 0) {
            return;
        }

        // holdmyitems takes precedence when both mods are loaded; for example, a left-hand render
        // with it gives -40 degrees.
        if (NORRIREL_HAS_HMI) {
            poseStack.mulPose(Axis.YP.rotationDegrees(side * 40.0f));
        } else {
            poseStack.mulPose(Axis.YP.rotationDegrees(side * 30.0f));
        }
    }

    @Unique
    private static int norrirel$getRenderSide(ItemDisplayContext renderMode) {
        return switch (renderMode) {
            case FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND -> 1;
            case FIRST_PERSON_LEFT_HAND, THIRD_PERSON_LEFT_HAND -> -1;
            default -> 0;
        };
    }
}
