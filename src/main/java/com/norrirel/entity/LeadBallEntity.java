package com.norrirel.entity;

import com.norrirel.ModGameEvents;
import com.norrirel.damage.ModDamageTypes;
import com.norrirel.item.ModItems;
import com.norrirel.sound.ModSounds;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.hurtingprojectile.AbstractHurtingProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A physics-driven lead ball fired from a musket.
 * <p>
 * Unlike a standard AbstractHurtingProjectile this entity:
 * - Decelerates in air and falls under gravity
 * - Is slowed down strongly in water and splashes on entry
 * - Plays a fly-by sound when it passes a player nearby
 * - Can smash, destroy or drop tagged blocks on impact
 * <p>
 * The ball is removed after a fixed lifetime or once it has travelled its maximum distance.
 */
public class LeadBallEntity extends AbstractHurtingProjectile implements ItemSupplier {
    
    // tick lifetime / maximum flight distance
    private static final int MAX_LIFETIME_TICKS = 140;
    /**
     * Checked at the start of a tick, before moving, so the last tick can carry the ball past this
     * limit by one tick's travel.
     */
    private static final double MAX_DISTANCE = 182.0;
    
    // fraction of velocity kept each tick (air resistance)
    private static final double AIR_FRICTION = 0.99;
    // velocity retained per tick while submerged (water drag)
    private static final double WATER_FRICTION = 0.6;
    // downward acceleration per tick (blocks/tick²)
    private static final double GRAVITY = 0.05;
    
    // damage multipliers applied to the ball's speed at impact
    private static final float MIN_DAMAGE_FACTOR = 1.56f;
    /**
     * Damage is a random factor times the impact speed in blocks per tick. At speed 5 a standard
     * ball deals between 7.8 and 8.9.
     */
    private static final float MAX_DAMAGE_FACTOR = 1.78f;
    
    // scattershot pellet damage multipliers
    private static final float SCATTERSHOT_MIN_DAMAGE_FACTOR = 0.38f;
    /**
     * At speed 5 each pellet deals between 1.9 and 3.15 before armour.
     */
    private static final float SCATTERSHOT_MAX_DAMAGE_FACTOR = 0.63f;
    // scattershot pellets have a shorter maximum distance
    private static final double SCATTERSHOT_MAX_DISTANCE = 60.0;
    
    // vars
    private double travelledDistance;
    // Tracks whether this ball has entered or travelled through water.
    private boolean touchedWater = false;
    /**
     * when true, this ball was fired from a scattershot musket and is treated as a pellet:
     * - lower damage
     * - shorter range
     * - lower chance to break blocks
     * - regular damage type, so armour applies
     */
    private boolean isScattershot = false;
    
    private static final TagKey<Block> DESTROYED_BY_LEAD_BALL = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath("norrirel", "destroyed_by_lead_ball")
    );
    private static final TagKey<Block> DROPPED_BY_LEAD_BALL = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath("norrirel", "dropped_by_lead_ball")
    );
    private static final TagKey<Block> SMASHED_BY_LEAD_BALL = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath("norrirel", "smashed_by_lead_ball")
    );
    
    public LeadBallEntity(EntityType<? extends LeadBallEntity> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * The scattershot flag is set only through this constructor. The entity-type constructor
     * leaves it false.
     */
    public LeadBallEntity(Level level, LivingEntity owner, boolean isScattershot) {
        this(ModEntityTypes.LEAD_BALL, level);
        this.setOwner(owner);
        this.isScattershot = isScattershot;
    }
    
    public boolean isFirstTick() {
        return this.tickCount <= 1;
    }
    
    /**
     * Sets the ball's velocity along the player's view direction,
     * with a random Gaussian spread scaled by the divergence.
     */
    public void shootFromPlayer(ServerPlayer player, float speed, float divergence) {
        // Each axis gets a Gaussian offset with standard deviation equal to divergence, added to
        // the unit view vector. Renormalising keeps the resulting speed exactly equal to the given
        // speed.
        final Vec3 direction = player.getViewVector(1.0f);
        final Vec3 spreadDirection = direction
                .add(
                        this.random.nextGaussian() * divergence,
                        this.random.nextGaussian() * divergence,
                        this.random.nextGaussian() * divergence
                )
                .normalize();
        this.setDeltaMovement(spreadDirection.scale(speed));
        // sync rotation to the shot direction so the entity renders correctly
        this.setYRot(player.getYRot());
        this.setXRot(player.getXRot());
    }
    
    @Override
    public ItemStack getItem() {
        return new ItemStack(ModItems.LEAD_BALL);
    }
    
    @Override
    public boolean displayFireAnimation() {
        return false;
    }
    
    @Override
    public void tick() {
        // hard lifetime guard
        if (this.tickCount > MAX_LIFETIME_TICKS || this.travelledDistance > (this.isScattershot ? SCATTERSHOT_MAX_DISTANCE : MAX_DISTANCE)) {
            this.discard();
            return;
        }
        
        final Level level = this.level();
        
        // velocity for this tick, adjusted below for water drag
        Vec3 velocity = this.getDeltaMovement();
        
        // from and to for block clip - we sweep the ball's path this tick
        final Vec3 from = this.position();
        Vec3 to = from.add(velocity);
        // handle water entry continuously
        Vec3 waterEntryPos = null;
        // This reflects whether the ball was in water at its start position for this tick.
        final boolean inWater = this.isInWaterBlock();
        if (inWater) {
            this.touchedWater = true;
            // water drag and gravity while submerged
            velocity = velocity.scale(WATER_FRICTION).subtract(0, GRAVITY, 0);
            this.setDeltaMovement(velocity);
        } else {
            // detect entering water during this tick
            final Vec3 tentativeEnd = from.add(velocity);
            // Clipping against both colliders and fluids means a solid block in front of the water
            // also returns BLOCK. Its fluid state is then not water, and the solid clip below
            // handles it instead.
            final BlockHitResult fluidHit = level.clip(new ClipContext(
                    from, tentativeEnd,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.ANY, // include fluid blocks
                    this
            ));
            if (fluidHit.getType() == HitResult.Type.BLOCK) {
                final FluidState fluidState = level.getFluidState(fluidHit.getBlockPos());
                if (fluidState.is(FluidTags.WATER)) {
                    // partial friction: treat the portion of travel above the surface normally
                    // and only damp the portion below it.
                    waterEntryPos = fluidHit.getLocation();
                    final double speed = velocity.length();
                    if (speed > 0.0) {
                        final double distToSurface = waterEntryPos.subtract(from).length();
                        // This is the fraction of the tick spent below the surface. At speed 4
                        // with the surface 1 block away, the fraction is 0.75.
                        final double timeInWater = 1.0 - (distToSurface / speed);
                        
                        // blend air and water drag by the fraction of this tick spent underwater
                        final double newSpeed = speed * (1.0 - timeInWater + timeInWater * Math.pow(WATER_FRICTION, timeInWater));
                        // Gravity is scaled by the same submerged fraction.
                        velocity = velocity.normalize().scale(newSpeed).subtract(0, GRAVITY * timeInWater, 0);
                        this.setDeltaMovement(velocity);
                    }
                }
            }
        }
        // solid-block clip
        to = from.add(velocity);
        HitResult hitResult = level.clip(new ClipContext(
                from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, // fluids are handled above
                this
        ));
        // Shortening the path to the impact point keeps the entity search from looking past the
        // block.
        if (hitResult.getType() != HitResult.Type.MISS) {
            to = hitResult.getLocation();
        }
        // entity hit detection
        EntityHitResult entityHitResult = this.findHitEntity(from, to);
        if (entityHitResult != null) {
            hitResult = entityHitResult;
            to = entityHitResult.getLocation();
        }
        if (hitResult.getType() != HitResult.Type.MISS) {
            // Only the server applies damage and breaks blocks. Both sides remove the ball on a
            // hit.
            if (!level.isClientSide()) {
                handleHit(hitResult);
            }
            this.setPos(to);
            this.discard();
            return;
        }
        
        // advance position
        this.setPos(to);
        // Distance accumulates only on ticks without a hit.
        this.travelledDistance += from.distanceTo(to);
        
        if (level instanceof ServerLevel serverLevel) {
            if (waterEntryPos != null) {
                this.playWaterHitSound(serverLevel, waterEntryPos);
                this.spawnWaterImpact(serverLevel, waterEntryPos);
                this.touchedWater = true;
            }
            if (inWater) {
                this.spawnWaterTrail(serverLevel, to);
            }
        }
        
        // client-side fly-by sound for nearby players
        if (level.isClientSide() && !inWater && waterEntryPos == null) {
            this.playFlyBySound(from, velocity);
        }
        
        // in-world (not underwater): apply air friction then gravity to the velocity value
        if (!inWater && waterEntryPos == null) {
            this.setDeltaMovement(
                    this.getDeltaMovement()
                            .scale(AIR_FRICTION)
                            .subtract(0, GRAVITY, 0)
            );
        }
    }
    
    private void playFlyBySound(Vec3 start, Vec3 velocity) {
        final double length = velocity.length();
        // Very slow balls are skipped, which also keeps the division below away from near-zero
        // lengths. Otherwise the sound has a 55% chance per tick.
        if (length < 0.01 || !this.soundEffectRoll()) {
            return;
        }
        
        final Vec3 direction = velocity.scale(1.0 / length);
        final AABB searchBox = this.getBoundingBox()
                .expandTowards(velocity.scale(-1.0)) // sweep back over this tick's path to its start
                .inflate(8.0);
        for (final Entity entity : this.level().getEntities(
                this,
                searchBox,
                candidate -> candidate instanceof Player
                        && !candidate.is(this.getOwner()))     // skip shooter
        ) {
            final Vec3 playerEyePos = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
            final Vec3 diff = playerEyePos.subtract(start);
            // The distance along this tick's path to the point closest to the player's eyes. The
            // sound plays only if that point lies inside the segment, and it is placed there
            // rather than at the ball.
            final double projectedDistance = direction.dot(diff);
            if (projectedDistance > 0 && projectedDistance < length) {
                final Vec3 soundPos = start.add(direction.scale(projectedDistance));
                this.level().playLocalSound(
                        soundPos.x, soundPos.y, soundPos.z,
                        ModSounds.LEAD_BALL_FLY_BY,
                        SoundSource.NEUTRAL,
                        0.7f,
                        0.92f + 0.16f * this.random.nextFloat(), // slight pitch variation
                        false
                );
            }
        }
    }
    
    private boolean soundEffectRoll() {
        return this.random.nextFloat() < 0.55f;
    }
    
    private void playWaterHitSound(ServerLevel level, Vec3 position) {
        level.playSound(
                null,
                BlockPos.containing(position),
                ModSounds.LEAD_BALL_HIT_WATER,
                SoundSource.NEUTRAL,
                0.85f,
                0.95f + this.random.nextFloat() * 0.12f // slight pitch variation
        );
        level.gameEvent(this, ModGameEvents.LEAD_BALL_HIT, position);
    }
    
    private void spawnWaterImpact(ServerLevel level, Vec3 position) {
        level.sendParticles(
                ParticleTypes.SPLASH,
                position.x, position.y, position.z,
                10,
                0.09, 0.05, 0.09,
                0.02
        );
    }
    
    private boolean isInWaterBlock() {
        return this.level().getFluidState(this.blockPosition()).is(FluidTags.WATER);
    }
    
    private void spawnWaterTrail(ServerLevel level, Vec3 position) {
        level.sendParticles(
                ParticleTypes.BUBBLE,
                position.x, position.y, position.z,
                4,
                0.05, 0.05, 0.05,
                0.01
        );
    }
    
    private void handleHit(HitResult hitResult) {
        if (hitResult instanceof EntityHitResult entityHitResult) {
            this.hitEntity(entityHitResult);
        } else if (hitResult instanceof BlockHitResult blockHitResult && this.level() instanceof ServerLevel serverLevel) {
            this.hitBlock(serverLevel, blockHitResult);
        }
    }
    
    private void hitBlock(ServerLevel serverLevel, BlockHitResult blockHitResult) {
        final BlockPos pos = blockHitResult.getBlockPos();
        final BlockState state = serverLevel.getBlockState(pos);
        final Vec3 hitPos = blockHitResult.getLocation();
        // scattershot pellets only break tagged blocks some of the time
        final float destroyChance = this.isScattershot ? 0.35f : 1.0f;
        // breakable by design
        if (state.is(SMASHED_BY_LEAD_BALL)) {
            if (serverLevel.getRandom().nextFloat() < destroyChance) {
                // riddled with holes
                serverLevel.removeBlock(pos, false);
                serverLevel.sendParticles(
                        new BlockParticleOption(ParticleTypes.BLOCK, state),
                        hitPos.x, hitPos.y + 0.5, hitPos.z,
                        20, 0.2, 0.2, 0.2, 0.08
                );
                serverLevel.playSound(null, pos, SoundEvents.DECORATED_POT_SHATTER, SoundSource.BLOCKS, 1.0f, 0.8f + serverLevel.getRandom().nextFloat() * 0.4f);
                // drop two or three bricks
                final int brickCount = 2 + serverLevel.getRandom().nextInt(2);
                Block.popResource(serverLevel, pos, new ItemStack(Items.BRICK, brickCount));
            }
        }
        // breakable, no drops
        else if (state.is(DESTROYED_BY_LEAD_BALL)) {
            if (serverLevel.getRandom().nextFloat() < destroyChance) {
                serverLevel.sendParticles(
                        new BlockParticleOption(ParticleTypes.BLOCK, state),
                        hitPos.x, hitPos.y, hitPos.z,
                        12, 0.1, 0.1, 0.1, 0.06
                );
                // Particles and sound use the state captured before removal.
                serverLevel.playSound(null, pos, state.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.0f, 0.8f + serverLevel.getRandom().nextFloat() * 0.4f);
                serverLevel.removeBlock(pos, false);
                // let the block run its destroy callback
                state.getBlock().destroy(serverLevel, pos, state);
            }
        }
        // breakable + natural drops
        else if (state.is(DROPPED_BY_LEAD_BALL)) {
            if (serverLevel.getRandom().nextFloat() < destroyChance) {
                serverLevel.sendParticles(
                        new BlockParticleOption(ParticleTypes.BLOCK, state),
                        hitPos.x, hitPos.y, hitPos.z,
                        12, 0.1, 0.1, 0.1, 0.06
                );
                serverLevel.playSound(null, pos, state.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.0f, 0.8f + serverLevel.getRandom().nextFloat() * 0.4f);
                // Drops are produced only if the block was actually removed.
                if (serverLevel.removeBlock(pos, false)) {
                    Block.dropResources(state, serverLevel, pos);
                }
            }
        }
        // fall back to defaults
        else {
            // Untagged blocks keep their own projectile-hit behaviour and are never removed here.
            state.onProjectileHit(serverLevel, state, blockHitResult, this);
        }
        // Smoke and the game event are emitted on every block hit, whether or not the block broke.
        serverLevel.sendParticles(
                ParticleTypes.SMOKE,
                hitPos.x, hitPos.y, hitPos.z,
                4, 0.03, 0.03, 0.03, 0.005
        );
        serverLevel.gameEvent(this, ModGameEvents.LEAD_BALL_HIT, hitPos);
    }
    
    private void hitEntity(EntityHitResult hitResult) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        final Entity target = hitResult.getEntity();
        // With no owner, the ball itself is credited as the attacker.
        final Entity attacker = this.getOwner() != null ? this.getOwner() : this;
        // friendly fire check for ownership
        if (attacker instanceof ServerPlayer ownerPlayer
                && target instanceof ServerPlayer targetPlayer
                && !ownerPlayer.canHarmPlayer(targetPlayer)
        ) {
            // A blocked friendly-fire hit deals no damage and emits no game event, but tick still
            // discards the ball.
            return;
        }
        // armor stands are destroyed outright
        if (target instanceof ArmorStand) {
            // Armor stands are removed directly, with no damage call and no game event.
            this.destroyArmorStand(serverLevel, target);
            return;
        }
        
        final float minFactor = this.isScattershot ? SCATTERSHOT_MIN_DAMAGE_FACTOR : MIN_DAMAGE_FACTOR;
        final float maxFactor = this.isScattershot ? SCATTERSHOT_MAX_DAMAGE_FACTOR : MAX_DAMAGE_FACTOR;
        // This is the velocity the ball had when the impact tick began, so damage falls as drag
        // and gravity slow the ball.
        final float currentSpeed = (float) this.getDeltaMovement().length();
        float damage = (minFactor + this.random.nextFloat() * (maxFactor - minFactor)) * currentSpeed;
        if (this.isScattershot) {
            // regular damage type, armour applies
            final DamageSource source = this.level().damageSources().source(ModDamageTypes.LEAD_BALL, this, attacker);
            // reset hurt cooldown so consecutive pellets register
            target.invulnerableTime = 0;
            target.hurtServer(serverLevel, source, damage);
        } else {
            // standard balls use the armour-bypassing damage type
            final DamageSource source = this.level().damageSources().source(ModDamageTypes.LEAD_BALL_BYPASSES_ARMOR, this, attacker);
            // armour toughness still applies
            if (target instanceof LivingEntity living) {
                final double toughness = living.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
                if (toughness > 0) {
                    // 5% per toughness point, capped at 60%
                    final float reduction = (float) Math.min(0.6, toughness * 0.05);
                    damage *= (1.0f - reduction);
                }
            }
            // reset hurt cooldown so the hit always registers
            target.invulnerableTime = 0;
            target.hurtServer(serverLevel, source, damage);
        }
        serverLevel.gameEvent(this, ModGameEvents.LEAD_BALL_HIT, target.position());
    }
    
    private void destroyArmorStand(ServerLevel level, Entity armorStand) {
        final Vec3 position = armorStand.position();
        level.sendParticles(
                ParticleTypes.POOF,
                position.x, position.y + 0.9, position.z,
                12,
                0.18, 0.35, 0.18,
                0.02
        );
        armorStand.discard();
    }
    
    private boolean isBlockingWithShield(LivingEntity living) {
        return living.isBlocking() && living.getUseItem().is(Items.SHIELD);
    }
    
    /**
     * Returns the entity whose enlarged box the segment enters first, or null if there is none.
     * Squared distances are enough for this comparison. The search box follows the full delta
     * movement, so it also covers a path shortened by a block hit.
     */
    private EntityHitResult findHitEntity(Vec3 start, Vec3 end) {
        Entity resultEntity = null;
        Vec3 resultPos = null;
        double resultDistance = Double.MAX_VALUE;
        
        final AABB searchBox = this.getBoundingBox()
                .expandTowards(this.getDeltaMovement())
                .inflate(0.6);
        
        // closest entity whose slightly enlarged box intersects the path
        for (final Entity entity : this.level().getEntities(this, searchBox, this::canHitEntity)) {
            // The box grows 0.15 on each side, so a ball passing that close to an entity still
            // hits it.
            final AABB entityBox = entity.getBoundingBox().inflate(0.3 / 2.0);
            final Optional<Vec3> clip = entityBox.clip(start, end);
            if (clip.isPresent()) {
                final double distance = start.distanceToSqr(clip.get());
                if (distance < resultDistance) {
                    resultEntity = entity;
                    resultPos = clip.get();
                    resultDistance = distance;
                }
            }
        }
        return resultEntity == null ? null : new EntityHitResult(resultEntity, resultPos);
    }
    
    @Override
    @SuppressWarnings("deprecation")
    public boolean canHitEntity(Entity entity) {
        // never hit the shooter
        final Entity owner = this.getOwner();
        if (owner != null && entity.is(owner)) {
            return false;
        }
        // standard check
        return super.canHitEntity(entity) || this.level().isClientSide() && entity instanceof LivingEntity;
    }
}
