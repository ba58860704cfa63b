// Stand-in for Minecraft's DataComponents: the vanilla components that the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.UseCooldown;

public final class DataComponents {
    public static final DataComponentType<UseCooldown> USE_COOLDOWN = register("use_cooldown");
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("custom_model_data");

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name) {
        // No codec is given, so codec() and streamCodec() return null, unlike the game's
        // components.
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), DataComponentType.<T>builder().build());
    }
}
