// Stand-in for Minecraft's InventoryScreen: the player's inventory screen, with nothing to lay out.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    public InventoryScreen(Player player) {
        // The screen would show this player's inventory; nothing is drawn, so it is not kept.
    }

    @Override
    protected void init() {
    }
}
