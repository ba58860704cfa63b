// Stand-in for Minecraft's ItemCooldowns: cooldowns keyed by the stack's use-cooldown group, else by its item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.UseCooldown;

public class ItemCooldowns {
    private final Map<Identifier, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public Identifier getCooldownGroup(ItemStack stack) {
        UseCooldown useCooldown = stack.get(DataComponents.USE_COOLDOWN);
        return useCooldown != null && useCooldown.cooldownGroup().isPresent()
                ? useCooldown.cooldownGroup().get()
                : BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    public boolean isOnCooldown(ItemStack stack) {
        Integer end = this.endTicks.get(getCooldownGroup(stack));
        return end != null && end > this.tickCount;
    }

    /**
     * Records only the end tick; Minecraft's class also keeps the start tick and calls a hook
     * that, for a server player, sends the cooldown to the client.
     */
    public void addCooldown(ItemStack stack, int ticks) {
        this.endTicks.put(getCooldownGroup(stack), this.tickCount + ticks);
    }

    public void removeCooldown(Identifier group) {
        this.endTicks.remove(group);
    }

    public void tick() {
        this.tickCount++;
        this.endTicks.values().removeIf(end -> end <= this.tickCount);
    }
}
