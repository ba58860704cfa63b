// Stand-in for Minecraft's Level: blocks by position, weather flags, game time and entities; sounds,
// particles, game events and dropped items are recorded so that the example and the tests can read them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<Event> gameEvents = new ArrayList<>();
    public final List<Drop> drops = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final boolean clientSide;
    private RandomSource random = RandomSource.create();
    protected long gameTime;
    private boolean raining;
    private boolean thundering;

    protected Level(RegistryAccess registryAccess, boolean clientSide) {
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return this.clientSide;
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public DamageSources damageSources() {
        return this.damageSources;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public void setRandom(RandomSource random) {
        this.random = random;
    }

    public boolean isThundering() {
        return this.thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public boolean isRainingAt(BlockPos pos) {
        // Only the global flag decides; Minecraft also needs open sky above the position and a
        // biome where it rains rather than snows.
        return this.raining;
    }

    public BlockState getBlockState(BlockPos pos) {
        return this.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        this.blocks.put(pos, state);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return this.blocks.remove(pos) != null;
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** Marches the segment through the block grid and stops in the first block the context stops at. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        double[] start = {from.x, from.y, from.z};
        double[] d = {delta.x, delta.y, delta.z};
        int[] cell = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)};
        int[] step = new int[3];
        double[] next = new double[3];
        double[] span = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            step[axis] = (int) Math.signum(d[axis]);
            span[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(d[axis]);
            double border = step[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : border * span[axis];
        }
        double entered = 0.0;
        while (entered <= 1.0) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            // Every stopping block counts as a full cube; Minecraft intersects the ray with the
            // block's actual shape.
            if (context.stopsAt(getBlockState(pos))) {
                return new BlockHitResult(from.add(delta.scale(entered)), pos);
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            entered = next[axis];
            next[axis] += span[axis];
            cell[axis] += step[axis];
        }
        return BlockHitResult.miss(context.getTo(), BlockPos.containing(context.getTo()));
    }

    public boolean addFreshEntity(Entity entity) {
        // Accepted even when an entity with the same UUID is already present; Minecraft refuses
        // such a duplicate and returns false.
        this.entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : this.entities) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(this.entities);
    }

    /** Advances game time and ticks every entity that is still there. */
    public void tick() {
        this.gameTime++;
        for (Entity entity : List.copyOf(this.entities)) {
            if (!entity.isRemoved()) {
                entity.tickCount++;
                entity.tick();
            }
        }
        this.entities.removeIf(Entity::isRemoved);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Vec3 at = pos.getCenter();
        // Volume and pitch are not kept; Minecraft sends the sound to nearby players other than
        // the excepted one.
        this.sounds.add(new Sound(sound, source, at, except));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Recorded on either side; in Minecraft only the client level plays local sounds, and the
        // base level does nothing.
        this.sounds.add(new Sound(sound, source, new Vec3(x, y, z), null));
    }

    public void gameEvent(Entity source, Holder<GameEvent> event, Vec3 pos) {
        this.gameEvents.add(new Event(event, source, pos));
    }

    public record Sound(SoundEvent sound, SoundSource source, Vec3 pos, Player except) {
    }

    public record Particle(ParticleOptions type, Vec3 pos, int count) {
    }

    public record Event(Holder<GameEvent> event, Entity source, Vec3 pos) {
    }

    public record Drop(BlockPos pos, ItemStack stack) {
    }
}
