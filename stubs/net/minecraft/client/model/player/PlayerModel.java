// Stand-in for Minecraft's PlayerModel: the humanoid model of a player.
package net.minecraft.client.model.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerModel extends HumanoidModel<AvatarRenderState> {
    @Override
    public void setupAnim(AvatarRenderState state) {
        super.setupAnim(state);
    }
}
