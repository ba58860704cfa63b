// Stand-in for Minecraft's Block: a full-cube block with its break sound, its fluid and its item as drop.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public class Block {
    private final SoundType soundType;
    private final boolean solid;
    private final FluidState fluidState;
    private final BlockState defaultState = new BlockState(this);

    public Block(SoundType soundType, boolean solid, FluidState fluidState) {
        this.soundType = soundType;
        this.solid = solid;
        this.fluidState = fluidState;
    }

    public BlockState defaultBlockState() {
        return this.defaultState;
    }

    public SoundType getSoundType() {
        return this.soundType;
    }

    public boolean isSolid() {
        return this.solid;
    }

    public FluidState getFluidState() {
        return this.fluidState;
    }

    public Item asItem() {
        return BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(this));
    }

    /** Drops the stack into the level, as an item entity would land there. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.drops.add(new Level.Drop(pos, stack));
    }

    /** Drops the block's own item. */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        popResource(level, pos, new ItemStack(state.getBlock().asItem()));
    }

    /** Called after the block was broken; the stand-in blocks have nothing to do then. */
    public void destroy(Level level, BlockPos pos, BlockState state) {
    }

    /** A projectile hit the block; the stand-in blocks ignore it. */
    public void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
    }
}
