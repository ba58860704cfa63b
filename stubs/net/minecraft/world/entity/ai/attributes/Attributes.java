// Stand-in for Minecraft's Attributes: the attributes that the mod reads or modifies.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Attributes {
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.1);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", 0.0);

    private Attributes() {
    }

    /**
     * Each attribute here carries only a default, with no minimum or maximum as Minecraft's ranged
     * attributes have.
     */
    private static Holder<Attribute> register(String name, double defaultValue) {
        ResourceKey<Attribute> key = ResourceKey.create(Registries.ATTRIBUTE, Identifier.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.ATTRIBUTE, key, new Attribute(defaultValue));
        return BuiltInRegistries.ATTRIBUTE.getOrThrow(key);
    }
}
