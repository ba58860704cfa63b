// Stand-in for Minecraft's ClipContext: which blocks and fluids a ray through the block grid stops at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 getFrom, Vec3 getTo, Block block, Fluid fluid, Entity entity) {
    /** True when the ray stops in a block of this state. */
    public boolean stopsAt(BlockState state) {
        return (this.block == Block.COLLIDER && state.isSolid()) || (this.fluid == Fluid.ANY && !state.getFluidState().isEmpty());
    }

    public enum Block {
        COLLIDER
    }

    public enum Fluid {
        NONE,
        ANY
    }
}
