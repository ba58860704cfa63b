// Stand-in for Minecraft's Inventory: nine hotbar slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Minecraft puts the off hand at slot 40, after 36 main slots; here it follows the nine hotbar
     * slots.
     */
    public static final int SLOT_OFFHAND = 9;
    private final ItemStack[] items = new ItemStack[10];
    private int selected;

    public Inventory() {
        Arrays.fill(this.items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return this.items.length;
    }

    public ItemStack getItem(int slot) {
        return this.items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        this.items[slot] = stack;
    }

    public int getSelectedSlot() {
        return this.selected;
    }

    public void setSelectedSlot(int slot) {
        this.selected = slot;
    }

    public ItemStack getSelectedItem() {
        return this.items[this.selected];
    }
}
