// Stand-in for Minecraft's ServerPlayer: ticks the items of its inventory; pvp follows the server's flag.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    /**
     * Takes no game profile or client settings, unlike Minecraft's constructor, which needs both.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level, new Inventory());
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public void tick() {
        super.tick();
        Inventory inventory = getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                EquipmentSlot equipmentSlot = slot == inventory.getSelectedSlot() ? EquipmentSlot.MAINHAND
                        : slot == Inventory.SLOT_OFFHAND ? EquipmentSlot.OFFHAND : null;
                stack.getItem().inventoryTick(stack, level(), this, equipmentSlot);
            }
        }
    }

    @Override
    public boolean canHarmPlayer(Player other) {
        return this.server.isPvpAllowed() && super.canHarmPlayer(other);
    }
}
