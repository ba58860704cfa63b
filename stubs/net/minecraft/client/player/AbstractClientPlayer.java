// Stand-in for Minecraft's AbstractClientPlayer: a player in the client level.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, UUID uuid, Inventory inventory) {
        super(level, inventory);
        setUUID(uuid);
    }
}
