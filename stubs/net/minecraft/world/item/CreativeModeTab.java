// Stand-in for Minecraft's CreativeModeTab: its entries are what the creative-tab events add.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;

    public CreativeModeTab(ResourceKey<CreativeModeTab> key) {
        this.key = key;
    }

    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Rebuilt from the Fabric event on each call; Minecraft returns cached contents.
        CreativeModeTabEvents.modifyOutputEvent(this.key).invoker().modifyOutput(items::add);
        return items;
    }

    public interface Output {
        void accept(ItemStack stack);
    }
}
