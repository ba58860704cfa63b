// Stand-in for Minecraft's AvatarRenderer: poses a player's model from its hands, crouch and look.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class AvatarRenderer extends EntityRenderer<Avatar, AvatarRenderState> {
    /** The model as last posed by submit(). */
    public final PlayerModel model = new PlayerModel();

    public AvatarRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(Avatar avatar, AvatarRenderState state, float partialTick) {
        super.extractRenderState(avatar, state, partialTick);
        boolean rightIsMain = avatar.getMainArm() == HumanoidArm.RIGHT;
        InteractionHand rightHand = rightIsMain ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        InteractionHand leftHand = rightIsMain ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        state.rightHandItemStack = avatar.getItemInHand(rightHand);
        state.leftHandItemStack = avatar.getItemInHand(leftHand);
        state.rightArmPose = getArmPose(avatar, state.rightHandItemStack, rightHand);
        state.leftArmPose = getArmPose(avatar, state.leftHandItemStack, leftHand);
        state.isCrouching = avatar.isCrouching();
        state.xRot = (float) Math.toRadians(avatar.getXRot());
        state.yRot = (float) Math.toRadians(avatar.getYRot());
    }

    @Override
    public void submit(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        // This only poses the model and submits no body, layers or name tag, unlike the game's
        // renderer.
        model.setupAnim(state);
        super.submit(state, poseStack, submitNodeCollector, cameraRenderState);
    }

    /**
     * Gives only EMPTY or ITEM, where the game picks poses such as bow, crossbow or block from the
     * held item and its use.
     */
    public static HumanoidModel.ArmPose getArmPose(Avatar avatar, ItemStack stack, InteractionHand hand) {
        return stack.isEmpty() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
    }
}
