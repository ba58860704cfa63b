// Stand-in for Minecraft's BlockHitResult.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    private BlockHitResult(Vec3 location, BlockPos blockPos, boolean miss) {
        super(location);
        this.blockPos = blockPos;
        this.miss = miss;
    }

    /**
     * Carries no hit face or inside flag, unlike the game's BlockHitResult.
     */
    public BlockHitResult(Vec3 location, BlockPos blockPos) {
        this(location, blockPos, false);
    }

    public static BlockHitResult miss(Vec3 location, BlockPos blockPos) {
        return new BlockHitResult(location, blockPos, true);
    }

    public BlockPos getBlockPos() {
        return this.blockPos;
    }

    @Override
    public Type getType() {
        return this.miss ? Type.MISS : Type.BLOCK;
    }
}
