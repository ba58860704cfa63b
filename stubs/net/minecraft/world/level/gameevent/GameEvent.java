// Stand-in for Minecraft's GameEvent: a vibration with its notification radius.
package net.minecraft.world.level.gameevent;

public record GameEvent(int notificationRadius) {
}
