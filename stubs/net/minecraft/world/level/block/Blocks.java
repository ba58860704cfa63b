// Stand-in for Minecraft's Blocks: a few vanilla blocks, each with its item.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    private static final FluidState NO_FLUID = new FluidState(Fluids.EMPTY);
    public static final Block AIR = register("air", new Block(SoundType.STONE, false, NO_FLUID), false);
    public static final Block WATER = register("water", new Block(SoundType.STONE, false, new FluidState(Fluids.WATER)), false);
    public static final Block STONE = register("stone", new Block(SoundType.STONE, true, NO_FLUID), true);
    public static final Block DECORATED_POT = register("decorated_pot", new Block(SoundType.STONE, true, NO_FLUID), true);
    public static final Block GLASS = register("glass", new Block(SoundType.GLASS, true, NO_FLUID), true);
    public static final Block MELON = register("melon", new Block(SoundType.WOOD, true, NO_FLUID), true);

    private Blocks() {
    }

    private static Block register(String name, Block block, boolean withItem) {
        Identifier id = Identifier.withDefaultNamespace(name);
        if (withItem) {
            // Registers a plain Item, where the game registers a BlockItem for its block; air also
            // gets no item here, though the game has one.
            Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
        }
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
