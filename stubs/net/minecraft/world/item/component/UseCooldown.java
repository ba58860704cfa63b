// Stand-in for Minecraft's UseCooldown component: the cooldown length and the group it is keyed by.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record UseCooldown(float seconds, Optional<Identifier> cooldownGroup) {
}
