// Stand-in for Minecraft's Gui: the in-game HUD, here only the hotbar and off-hand slots of the player.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Gui {
    private static final int HOTBAR_SLOTS = 9;
    private static final int SLOT_SPACING = 20;
    private static final int SLOT_Y = 1;
    private static final int OFFHAND_X = 1 + HOTBAR_SLOTS * SLOT_SPACING + 9;

    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Player player = minecraft.player;
        if (player == null) {
            return;
        }
        for (int i = 0; i < HOTBAR_SLOTS; i++) {
            renderSlot(guiGraphics, 1 + i * SLOT_SPACING, SLOT_Y, deltaTracker, player, player.getInventory().getItem(i), i + 1);
        }
        renderSlot(guiGraphics, OFFHAND_X, SLOT_Y, deltaTracker, player, player.getOffhandItem(), HOTBAR_SLOTS + 1);
    }

    private void renderSlot(GuiGraphics guiGraphics, int x, int y, DeltaTracker deltaTracker, Player player, ItemStack stack, int seed) {
        // There is no item renderer: a slot draws nothing of its own, and every call runs to the end.
    }
}
