// Stand-in for Minecraft's Screen: a screen that is opened with the game and its size, then sets itself up.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

public abstract class Screen {
    protected Minecraft minecraft;
    protected int width;
    protected int height;

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }
}
