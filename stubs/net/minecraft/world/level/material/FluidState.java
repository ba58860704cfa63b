// Stand-in for Minecraft's FluidState: the fluid in a block.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(Fluid getType) {
    public boolean is(TagKey<Fluid> tag) {
        return this.getType.is(tag);
    }

    public boolean isEmpty() {
        return this.getType == Fluids.EMPTY;
    }
}
