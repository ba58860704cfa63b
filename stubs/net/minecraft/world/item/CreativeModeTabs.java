// Stand-in for Minecraft's CreativeModeTabs: the combat tab.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> COMBAT = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("combat"));

    static {
        // Registered empty, so only event listeners fill it, unlike Minecraft's stocked combat
        // tab.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, COMBAT, new CreativeModeTab(COMBAT));
    }

    private CreativeModeTabs() {
    }
}
