// Stand-in for Minecraft's BuiltInRegistries: the code-registered registries that the mod writes to.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.gameevent.GameEvent;

public final class BuiltInRegistries {
    /**
     * Each starts empty, holds only what code registers, and never freezes, where the game's come
     * prefilled and refuse entries after freezing.
     */
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, null);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, null);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, null);
    public static final Registry<GameEvent> GAME_EVENT = new Registry<>(Registries.GAME_EVENT, null);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Registries.DATA_COMPONENT_TYPE, null);
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, null);

    private BuiltInRegistries() {
    }
}
