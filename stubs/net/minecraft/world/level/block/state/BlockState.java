// Stand-in for Minecraft's BlockState: one state per block; block tags are read from data files.
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    private final Block block;

    /**
     * Takes only a block, while the game's states are built with property values by the block's
     * state definition.
     */
    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return this.block;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.values().contains(BuiltInRegistries.BLOCK.getKey(this.block));
    }

    public boolean isAir() {
        return this.block == Blocks.AIR;
    }

    public boolean isSolid() {
        return this.block.isSolid();
    }

    public SoundType getSoundType() {
        return this.block.getSoundType();
    }

    public FluidState getFluidState() {
        return this.block.getFluidState();
    }

    public void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        this.block.onProjectileHit(level, state, hit, projectile);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this.block) + "}";
    }
}
