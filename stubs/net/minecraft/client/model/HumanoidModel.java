// Stand-in for Minecraft's HumanoidModel: head and arms posed from a humanoid render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

// No generic superclass declares setupAnim, so javac adds no bridge method of that name here.
public class HumanoidModel<T extends HumanoidRenderState> {
    /** How far an arm holding an item is lifted forward. */
    private static final float HOLD_ITEM_LIFT = 0.3f;
    private static final float HALF_PI = (float) (Math.PI / 2.0);

    public final ModelPart head = new ModelPart(0.0f, 0.0f, 0.0f);
    public final ModelPart rightArm = new ModelPart(-5.0f, 2.0f, 0.0f);
    public final ModelPart leftArm = new ModelPart(5.0f, 2.0f, 0.0f);

    public void setupAnim(T state) {
        head.resetPose();
        rightArm.resetPose();
        leftArm.resetPose();
        head.xRot = state.xRot;
        head.yRot = state.yRot;
        poseRightArm(state);
        poseLeftArm(state);
    }

    private void poseRightArm(T state) {
        poseArm(rightArm, state.rightArmPose);
    }

    private void poseLeftArm(T state) {
        poseArm(leftArm, state.leftArmPose);
    }

    private void poseArm(ModelPart arm, ArmPose armPose) {
        if (armPose == ArmPose.ITEM) {
            arm.xRot -= HOLD_ITEM_LIFT;
        } else if (armPose == ArmPose.CROSSBOW_HOLD) {
            // Held up along the line of sight.
            arm.xRot = head.xRot - HALF_PI;
            arm.yRot = head.yRot;
        }
    }

    public enum ArmPose {
        EMPTY,
        ITEM,
        CROSSBOW_HOLD
    }
}
