// Stand-in for Minecraft's ChatFormatting: the colours the mod's tooltip uses.
package net.minecraft;

public enum ChatFormatting {
    GOLD,
    YELLOW,
    RED
}
