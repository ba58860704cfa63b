// Stand-in for Minecraft's AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
    public enum Operation {
        /**
         * Minecraft also has ADD_VALUE and ADD_MULTIPLIED_BASE.
         */
        ADD_MULTIPLIED_TOTAL
    }
}
