// Stand-in for Minecraft's AttributeInstance: a base value and modifiers by id; getValue applies them.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.baseValue = attribute.value().defaultValue();
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (this.modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void removeModifier(Identifier id) {
        this.modifiers.remove(id);
    }

    public boolean hasModifier(Identifier id) {
        return this.modifiers.containsKey(id);
    }

    public double getValue() {
        double result = this.baseValue;
        // Every modifier is ADD_MULTIPLIED_TOTAL, the one operation the stand-in has.
        for (AttributeModifier modifier : this.modifiers.values()) {
            result *= 1.0 + modifier.amount();
        }
        // The product is returned without clamping, unlike Minecraft, which limits the final value
        // to the attribute's allowed range.
        return result;
    }
}
