// Stand-in for Minecraft's ItemInHandRenderer: submits the first-person hand items, each in its own pushed pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    public ItemInHandRenderer(Minecraft minecraft) {
        // The game hands itself over; nothing here needs it, since the player comes with each call.
    }

    /** Draws both hands, each between a push and a pop, with no swing and no equip animation. */
    public void renderHandsWithItems(float partialTick, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, LocalPlayer player, int light) {
        for (InteractionHand hand : InteractionHand.values()) {
            poseStack.pushPose();
            renderArmWithItem(player, partialTick, player.getXRot(), hand, 0.0f, player.getItemInHand(hand), 0.0f, poseStack, submitNodeCollector, light);
            poseStack.popPose();
        }
    }

    public void renderArmWithItem(AbstractClientPlayer player, float partialTick, float xRot, InteractionHand hand, float attackAnim, ItemStack stack, float equipProgress, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight) {
        poseStack.pushPose();
        if (!stack.isEmpty()) {
            HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
            ItemDisplayContext displayContext = arm == HumanoidArm.RIGHT
                    ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                    : ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
            renderItem(player, stack, displayContext, poseStack, submitNodeCollector, packedLight);
        }
        poseStack.popPose();
    }

    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int light) {
        if (!stack.isEmpty()) {
            submitNodeCollector.submitItem(poseStack, stack, displayContext, light);
        }
    }
}
