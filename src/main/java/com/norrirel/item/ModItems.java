/*
 * Builds and registers the mod's four items in static field order, passing each through register
 * so its registry key is on the properties before construction. newMusket gives a musket stack
 * with a chosen state. initialize adds an unloaded musket, a cartridge and a cleaning kit to the
 * combat creative tab; the lead ball is registered but not added there.
 */
package com.norrirel.item;

import java.util.function.Function;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ModItems {
    public static final Item MUSKET = register("musket", MusketItem::new,
            new Item.Properties().stacksTo(1).durability(465).enchantable(15));

    public static final Item PAPER_CARTRIDGE = register("paper_cartridge", Item::new,
            new Item.Properties().stacksTo(64));

    /**
     * Five durability points; MusketReloadManager takes one each time a cleaning finishes with the
     * kit in the hand opposite the musket.
     */
    public static final Item MUSKET_CLEANING_KIT = register("musket_cleaning_kit", Item::new,
            new Item.Properties().stacksTo(1).durability(5).enchantable(15));

    public static final Item LEAD_BALL = register("lead_ball", Item::new,
            new Item.Properties().stacksTo(64));

    private ModItems() {
    }

    /**
     * Builds the item under the "norrirel" namespace and registers it under the same key.
     */
    public static <T extends Item> T register(String name, Function<Item.Properties, T> itemFactory,
                                              Item.Properties properties) {
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath("norrirel", name));
        // setId runs before the factory so the item is built from properties that already carry
        // its key; the same key is then used to register it.
        T item = itemFactory.apply(properties.setId(itemKey));
        Registry.register(BuiltInRegistries.ITEM, itemKey, item);
        return item;
    }

    public static ItemStack newMusket(MusketState state) {
        ItemStack stack = new ItemStack(MUSKET);
        MusketItem.setState(stack, state);
        return stack;
    }

    public static void initialize() {
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).register(entries -> {
            entries.accept(newMusket(MusketState.UNLOADED));
            entries.accept(new ItemStack(PAPER_CARTRIDGE));
            entries.accept(new ItemStack(MUSKET_CLEANING_KIT));
        });
    }
}
