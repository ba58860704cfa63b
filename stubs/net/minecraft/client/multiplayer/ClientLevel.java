// Stand-in for Minecraft's ClientLevel: gets its own copy of each entity the server adds, as the spawn packet does,
// and drops that copy once the server's entity is removed, as the remove packet does.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** Each spawned copy and the server entity it copies. */
    private final Map<Entity, Entity> originals = new HashMap<>();

    public ClientLevel(RegistryAccess registryAccess) {
        super(registryAccess, true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** Adds a copy of a server entity: same type, position, motion, rotation and owner. */
    public void addSpawnedCopy(Entity entity) {
        Entity copy = entity.getType().create(this);
        if (copy == null) {
            return;
        }
        copy.setUUID(entity.getUUID());
        copy.setPos(entity.position());
        copy.setDeltaMovement(entity.getDeltaMovement());
        copy.setYRot(entity.getYRot());
        copy.setXRot(entity.getXRot());
        if (copy instanceof Projectile projectile && entity instanceof Projectile original && original.getOwner() != null) {
            projectile.setOwner(getEntity(original.getOwner().getUUID()));
        }
        addFreshEntity(copy);
        this.originals.put(copy, entity);
    }

    /** Discards the copies whose server entity is removed, then ticks. */
    @Override
    public void tick() {
        this.originals.forEach((copy, original) -> {
            if (original.isRemoved()) {
                copy.discard();
            }
        });
        this.originals.keySet().removeIf(Entity::isRemoved);
        super.tick();
    }
}
