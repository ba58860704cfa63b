package com.norrirel.client.mixin;

import com.norrirel.item.ModItems;
import com.norrirel.item.MusketItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = class_759.class, priority = 1500)
public abstract class ItemInHandRendererMixin {

    @Unique private static final boolean NORRIREL_HAS_PUNCHY = FabricLoader.getInstance().isModLoaded("punchy");
    /**
     * Three spellings of the mod ID are checked, and any one counts. Values are read once at class
     * load.
     */
    @Unique private static final boolean NORRIREL_HAS_HMI = FabricLoader.getInstance().isModLoaded("holdmyitems")
            || FabricLoader.getInstance().isModLoaded("hold_my_items")
            || FabricLoader.getInstance().isModLoaded("hold-my-items");

    /**
     * Same injection point as MusketFirstPersonHandMixin, so for a full-cocked musket both
     * adjustments stack.
     */
    @Inject(
            method = "method_3228",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_4587;method_22903()V",
                    shift = At.Shift.AFTER
            )
    )
    private void norrirel$fixFullCockedMusketFirstPerson(
            class_742 player,
            float tickProgress,
            float pitch,
            class_1268 hand,
            float swingProgress,
            class_1799 stack,
            float equipProgress,
            class_4587 matrices,
            class_11659 queue,
            int light,
            CallbackInfo ci
    ) {
        // If neither animation mod is loaded, only MusketFirstPersonHandMixin's pose applies.
        if (!NORRIREL_HAS_PUNCHY && !NORRIREL_HAS_HMI) {
            return;
        }

        if (!stack.method_31574(ModItems.MUSKET)) {
            return;
        }

        if (!MusketItem.isFullCockedStack(stack)) {
            return;
        }

        // side is 1 for the right hand and -1 for the left. For the left hand this gives an x
        // shift of +0.12 and a first rotation of -4 degrees.
        int side = norrirel$handSide(player, hand);

        // Extra first-person offset for the full-cocked musket while an animation mod is loaded.
        matrices.method_46416(side * -0.12F, 0.0F, 0.0F);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(side * 4.0F));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(side * -3.0F));
    }

    @Unique
    private static int norrirel$handSide(class_742 player, class_1268 hand) {
        class_1306 mainArm = player.method_6068();
        boolean mainHandIsRight = mainArm == class_1306.field_6183;
        // The off hand is on the opposite side from the main arm, so a left-handed player's main
        // hand gives -1.
        boolean renderedHandIsRight = hand == class_1268.field_5808 ? mainHandIsRight : !mainHandIsRight;
        return renderedHandIsRight ? 1 : -1;
    }
}
