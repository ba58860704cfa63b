// Stand-in for Minecraft's ServerLevel: the server's level; tells a listener (the client) of each entity it adds.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private Consumer<Entity> spawnListener = entity -> {
    };

    public ServerLevel(MinecraftServer server) {
        super(server.registryAccess(), false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public void setSpawnListener(Consumer<Entity> spawnListener) {
        this.spawnListener = spawnListener;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        this.spawnListener.accept(entity);
        return true;
    }

    /**
     * Records the particle and returns count, ignoring spread and speed; Minecraft sends it to
     * nearby players and returns how many received it.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        this.particles.add(new Particle(type, new Vec3(x, y, z), count));
        return count;
    }
}
