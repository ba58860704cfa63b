// Stand-in for Minecraft's integrated server: one overworld; each tick advances it, then fires the end-of-tick event.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList();
    private ServerLevel overworld;
    private boolean pvp = true;

    public void loadLevel() {
        this.overworld = new ServerLevel(this);
    }

    public ServerLevel overworld() {
        return this.overworld;
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public boolean isPvpAllowed() {
        return this.pvp;
    }

    public void setPvpAllowed(boolean pvp) {
        this.pvp = pvp;
    }

    /**
     * Only the end-of-tick event fires here; with Fabric, Minecraft also fires START_SERVER_TICK
     * before the levels tick.
     */
    public void tickServer() {
        this.overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
