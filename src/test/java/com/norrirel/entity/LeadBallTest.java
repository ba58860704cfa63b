/*
 * Tests lead ball flight and hits in the shared TestGame world. fire spawns a ball from the reset
 * player at (0, 1.5, z) heading along +z with a fixedRandom, so damage, block and fly-by rolls
 * repeat; shootAt places a block at TARGET and runs one tick. Outcomes are read from what the
 * levels record (sounds, particles, game events, drops) and from entity health. Placed blocks and
 * added players are tracked per test instance and removed in cleanUp, which also reseeds the
 * level's random that some tests replace.
 */
package com.norrirel.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrirel.ModGameEvents;
import com.norrirel.NorriRel;
import com.norrirel.TestGame;
import com.norrirel.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LeadBallTest {
    /**
     * Three blocks ahead at the ball's height: the block spans y 1 to 2 and z 3 to 4, so a ball at
     * speed 9 from z 0 reaches it within one tick.
     */
    private static final BlockPos TARGET = new BlockPos(0, 1, 3);
    private final List<BlockPos> placed = new ArrayList<>();
    /**
     * reset keeps every Player, so players added here must be discarded after the test.
     */
    private final List<Entity> extraPlayers = new ArrayList<>();

    @AfterEach
    void cleanUp() {
        placed.forEach(pos -> level().removeBlock(pos, false));
        extraPlayers.forEach(Entity::discard);
        // Tests swap the level's random for a fixedRandom, so a seeded one is put back for the
        // next test.
        level().setRandom(RandomSource.create(1L));
    }

    /**
     * Each tick the ball moves by its current motion, then the motion keeps 99% and loses 0.05
     * downward; e.g. starting with motion (0, 0, 2), after one tick z is 2 and motion is (0,
     * -0.05, 1.98).
     */
    @Test
    void flightMovesByMotionThenDragsAndFallsUntilItsLifetimeEnds() {
        TestGame.reset();
        LeadBallEntity ball = fire(false, 0.0, 2.0F, 0.25F);
        Vec3 position = new Vec3(0.0, 1.5, 0.0);
        Vec3 motion = new Vec3(0.0, 0.0, 2.0);
        for (int tick = 0; tick < 2; tick++) {
            TestGame.tick(1);
            position = position.add(motion);
            motion = motion.scale(0.99).subtract(0.0, 0.05, 0.0);
            assertNear(position, ball.position());
            assertNear(motion, ball.getDeltaMovement());
        }
        // Setting tickCount skips ahead: one more tick leaves the ball flying, the next removes
        // it.
        ball.tickCount = 139;
        TestGame.tick(1);
        assertFalse(ball.isRemoved(), "the 140th tick still flies");
        TestGame.tick(1);
        assertTrue(ball.isRemoved());
    }

    /**
     * The limit is 182 blocks for a ball fired at 9 and 60 for a pellet at 8; the ball survives
     * the tick that takes its summed path past the limit and is gone one tick later.
     */
    @Test
    void aBallIsDiscardedPastItsDistanceLimitAPelletSooner() {
        for (boolean pellet : new boolean[] {false, true}) {
            TestGame.reset();
            LeadBallEntity ball = fire(pellet, 0.0, pellet ? 8.0F : 9.0F, 0.25F);
            double travelled = 0.0;
            while (travelled <= (pellet ? 60.0 : 182.0)) {
                Vec3 before = ball.position();
                TestGame.tick(1);
                assertFalse(ball.isRemoved(), "at " + travelled);
                // Summing straight segments between tick positions follows the curved, slowing
                // path.
                travelled += before.distanceTo(ball.position());
            }
            TestGame.tick(1);
            assertTrue(ball.isRemoved(), "at " + travelled);
        }
    }

    @Test
    void waterSlowsTheBallByTheTimeUnderTheSurfaceThenKeeps60PercentATick() {
        TestGame.reset();
        for (int z = 2; z < 8; z++) {
            place(new BlockPos(0, 1, z), Blocks.WATER);
        }
        LeadBallEntity ball = fire(false, 1.0, 4.0F, 0.25F);
        TestGame.tick(1);
        double underwater = 0.75; // the surface is 1 block away at speed 4
        // The underwater part of the tick is dragged by 0.6 to the power 0.75, and gravity is
        // scaled by 0.75: z motion 4 × (0.25 + 0.75 × 0.682) ≈ 3.045, y motion -0.0375.
        Vec3 motion = new Vec3(0.0, -0.05 * underwater, 4.0 * (1.0 - underwater + underwater * Math.pow(0.6, underwater)));
        assertNear(motion, ball.getDeltaMovement());
        // The position advances by the already slowed motion from the start at z 1.
        assertNear(new Vec3(0.0, 1.5, 1.0).add(motion), ball.position());
        Vec3 surface = new Vec3(0.0, 1.5, 2.0);
        assertHitEvent(ball, surface);
        // The hit sound is at the centre of the first water block, while the splash and the game
        // event sit where the path meets the surface at z 2.
        assertSound(level(), ModSounds.LEAD_BALL_HIT_WATER, new Vec3(0.5, 1.5, 2.5));
        assertParticle(ParticleTypes.SPLASH, surface);

        level().particles.clear();
        TestGame.tick(1);
        // Fully underwater, a tick keeps 60% of the motion and then subtracts the full 0.05.
        motion = motion.scale(0.6).subtract(0.0, 0.05, 0.0);
        assertNear(motion, ball.getDeltaMovement());
        assertParticle(ParticleTypes.BUBBLE, ball.position());
    }

    @Test
    void theNearestEntityInTheGrownBoxIsHitNeverTheShooter() {
        TestGame.reset();
        Zombie near = zombie(0.4, 4.0); // 0.1 beside the path: inside the box grown by 0.15
        Zombie far = zombie(0.0, 6.0);
        near.getAttribute(Attributes.ARMOR_TOUGHNESS).setBaseValue(4.0);
        // The hit still lands despite invulnerableTime 20.
        near.invulnerableTime = 20;
        LeadBallEntity ball = fire(false, -2.0, 9.0F, 0.25F); // passes through the shooter first
        TestGame.tick(1);

        // 1.615 per unit speed × 9 = 14.535, and toughness 4 leaves 80% of it, 11.628, so health
        // ends at 8.372; the armour-bypassing type is used.
        assertEquals(20.0F - 1.615F * 9.0F * 0.8F, near.getHealth(), 1.0E-4F);
        assertDamageType(near, "lead_ball_bypasses_armor");
        // far lies further along the path and takes nothing: the nearest hit ends the ball.
        assertEquals(20.0F, far.getHealth());
        assertHitEvent(ball, near.position());
    }

    @Test
    void aPelletDealsLessAsLeadBallAndToughnessCutsABallByAtMost60Percent() {
        TestGame.reset();
        Zombie target = zombie(0.0, 4.0);
        target.invulnerableTime = 20;
        fire(true, 0.0, 8.0F, 0.25F);
        TestGame.tick(1);
        // A pellet deals 0.4425 per unit speed: 8 × 0.4425 = 3.54, so health ends at 16.46, under
        // the plain lead_ball type.
        assertEquals(20.0F - 0.4425F * 8.0F, target.getHealth(), 1.0E-4F);
        assertDamageType(target, "lead_ball");

        target.discard();
        Zombie tough = zombie(0.0, 4.0);
        tough.getAttribute(Attributes.ARMOR_TOUGHNESS).setBaseValue(20.0);
        fire(false, 0.0, 9.0F, 0.25F);
        TestGame.tick(1);
        // Toughness 20 leaves 40% of 14.535, i.e. 5.814 damage.
        assertEquals(20.0F - 1.615F * 9.0F * 0.4F, tough.getHealth(), 1.0E-4F);
    }

    @Test
    void anArmorStandIsRemovedAndAPlayerTheOwnerMayNotHarmTakesNothing() {
        TestGame.reset();
        ArmorStand stand = EntityType.ARMOR_STAND.create(level());
        stand.setPos(0.0, 0.0, 4.0);
        level().addFreshEntity(stand);
        fire(false, 0.0, 9.0F, 0.25F);
        TestGame.tick(1);
        // The armour stand is removed by the hit rather than damaged.
        assertTrue(stand.isRemoved());

        ServerPlayer friend = new ServerPlayer(TestGame.server(), level());
        friend.setPos(0.0, 0.0, 4.0);
        level().addFreshEntity(friend);
        extraPlayers.add(friend);
        // With PvP off the owner may not harm the second player, who keeps full health while the
        // ball is still removed.
        TestGame.server().setPvpAllowed(false);
        LeadBallEntity ball = fire(false, 0.0, 9.0F, 0.25F);
        TestGame.tick(1);
        assertEquals(20.0F, friend.getHealth());
        assertTrue(ball.isRemoved());
        assertTrue(level().gameEvents.isEmpty(), "neither hit emits a game event");
    }

    @Test
    void aSmashedBlockBreaksIntoBricksWithThePotShatterSound() {
        TestGame.reset();
        // The fixed rolls make the drop repeatable: with nextInt 1 the pot gives three bricks.
        level().setRandom(TestGame.fixedRandom(1, 0.5F));
        LeadBallEntity ball = shootAt(Blocks.DECORATED_POT, false);
        assertTrue(level().getBlockState(TARGET).isAir());
        assertEquals(1, level().drops.size());
        assertTrue(level().drops.get(0).stack().is(Items.BRICK));
        assertEquals(3, level().drops.get(0).stack().getCount());
        assertSound(level(), SoundEvents.DECORATED_POT_SHATTER, TARGET.getCenter());
        assertBlockHit(ball);
    }

    @Test
    void glassBreaksBareMelonDropsItselfAnUntaggedBlockHandlesTheHit() {
        TestGame.reset();
        level().setRandom(TestGame.fixedRandom(0, 0.5F));
        LeadBallEntity ball = shootAt(Blocks.GLASS, false);
        assertTrue(level().getBlockState(TARGET).isAir());
        assertTrue(level().drops.isEmpty());
        assertBlockHit(ball);

        // clearRecords wipes what the glass hit recorded so the melon checks start clean; the
        // melon is placed in the air left behind.
        clearRecords();
        ball = shootAt(Blocks.MELON, false);
        assertTrue(level().getBlockState(TARGET).isAir());
        assertEquals(1, level().drops.size());
        assertTrue(level().drops.get(0).stack().is(Blocks.MELON.asItem()));
        assertBlockHit(ball);

        clearRecords();
        List<Projectile> hits = new ArrayList<>();
        // This block is in no tag, so the ball leaves it standing and passes the hit to its
        // onProjectileHit exactly once.
        Block target = new Block(SoundType.STONE, true, new FluidState(Fluids.EMPTY)) {
            @Override
            public void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
                hits.add(projectile);
            }
        };
        ball = shootAt(target, false);
        assertEquals(List.of(ball), hits);
        assertTrue(level().getBlockState(TARGET).is(target));
        assertTrue(level().drops.isEmpty());
        assertBlockHit(ball);
    }

    @Test
    void aPelletBreaksATaggedBlockOnlyBelowA35PercentRoll() {
        TestGame.reset();
        level().setRandom(TestGame.fixedRandom(0, 0.35F));
        LeadBallEntity pellet = shootAt(Blocks.DECORATED_POT, true);
        assertTrue(level().getBlockState(TARGET).is(Blocks.DECORATED_POT));
        assertTrue(level().drops.isEmpty());
        assertBlockHit(pellet);

        level().setRandom(TestGame.fixedRandom(0, 0.34F));
        shootAt(Blocks.DECORATED_POT, true);
        assertTrue(level().getBlockState(TARGET).isAir());
    }

    /**
     * The fly-by needs a roll below 0.55 and is played for the other player only; 0.55 gives no
     * sound, 0.54 gives one.
     */
    @Test
    void inTheClientLevelAPassingBallPlaysTheFlyByForOtherPlayersOn55PercentOfTicks() {
        TestGame.reset();
        RemotePlayer other = new RemotePlayer(TestGame.CLIENT.level, UUID.randomUUID());
        // Beside the start of the tick's path (z -2 to 7), more than 8 blocks behind its end.
        other.setPos(1.0, 0.0, -1.5);
        TestGame.CLIENT.level.addFreshEntity(other);
        extraPlayers.add(other);
        assertTrue(flyBySounds(0.55F).isEmpty());
        assertEquals(1, flyBySounds(0.54F).size(), "not for the owner, whose eyes the path passes too");
        // The sound is placed at the path point nearest the listener: the path runs along x 0, y
        // 1.5, so for a player at z -1.5 that is (0, 1.5, -1.5).
        assertSound(TestGame.CLIENT.level, ModSounds.LEAD_BALL_FLY_BY, new Vec3(0.0, 1.5, -1.5));
    }

    /** The sounds of the client level in the first tick of a ball fired from behind the owner. */
    private static List<Level.Sound> flyBySounds(float roll) {
        LeadBallEntity ball = fire(false, -2.0, 9.0F, 0.25F);
        // The roll is set on the client level's copy of the ball, found by UUID, since the fly-by
        // plays there.
        TestGame.CLIENT.level.getEntity(ball.getUUID()).setRandom(TestGame.fixedRandom(0, roll));
        TestGame.CLIENT.level.sounds.clear();
        TestGame.tick(1);
        return TestGame.CLIENT.level.sounds;
    }

    private static ServerLevel level() {
        return TestGame.level();
    }

    /** Spawns a ball as MusketItem does, at (0, 1.5, z) along +z; the roll is its damage and fly-by roll. */
    private static LeadBallEntity fire(boolean pellet, double z, float speed, float roll) {
        ServerPlayer player = TestGame.player();
        LeadBallEntity ball = new LeadBallEntity(level(), player, pellet);
        ball.setRandom(TestGame.fixedRandom(0, roll));
        ball.setPos(0.0, 1.5, z);
        ball.shootFromPlayer(player, speed, 0.03F);
        level().addFreshEntity(ball);
        return ball;
    }

    private LeadBallEntity shootAt(Block block, boolean pellet) {
        // place records TARGET so cleanUp removes the block afterwards.
        place(TARGET, block);
        LeadBallEntity ball = fire(pellet, 0.0, 9.0F, 0.25F);
        TestGame.tick(1);
        return ball;
    }

    private void place(BlockPos pos, Block block) {
        level().setBlockAndUpdate(pos, block.defaultBlockState());
        placed.add(pos);
    }

    private static Zombie zombie(double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(level());
        zombie.setPos(x, 0.0, z);
        level().addFreshEntity(zombie);
        return zombie;
    }

    private static void clearRecords() {
        level().sounds.clear();
        level().particles.clear();
        level().gameEvents.clear();
        level().drops.clear();
    }

    /** Every block hit leaves smoke and the game event where the ball struck, and ends the ball. */
    private static void assertBlockHit(LeadBallEntity ball) {
        // Struck at the block's near face, z 3, at the ball's height.
        Vec3 struck = new Vec3(0.0, 1.5, 3.0);
        assertParticle(ParticleTypes.SMOKE, struck);
        assertHitEvent(ball, struck);
        assertTrue(ball.isRemoved());
    }

    private static void assertDamageType(LivingEntity target, String type) {
        // Compares the damage type's registry identifier with the mod's; a missing last damage
        // source fails with an exception.
        assertEquals(NorriRel.id(type), target.getLastDamageSource().type().unwrapKey().orElseThrow().identifier());
    }

    private static void assertHitEvent(Entity ball, Vec3 pos) {
        // Exactly one game event is expected; the message lists them all when not.
        assertEquals(1, level().gameEvents.size(), level().gameEvents::toString);
        Level.Event event = level().gameEvents.get(0);
        assertSame(ModGameEvents.LEAD_BALL_HIT, event.event());
        assertSame(ball, event.source());
        assertNear(pos, event.pos());
    }

    private static void assertSound(Level level, SoundEvent sound, Vec3 pos) {
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == sound && near(pos, s.pos())), level.sounds::toString);
    }

    private static void assertParticle(ParticleOptions type, Vec3 pos) {
        assertTrue(level().particles.stream().anyMatch(p -> p.type() == type && near(pos, p.pos())), level().particles::toString);
    }

    private static void assertNear(Vec3 expected, Vec3 actual) {
        assertTrue(near(expected, actual), () -> "expected " + expected + " but was " + actual);
    }

    private static boolean near(Vec3 a, Vec3 b) {
        // Within a millionth of a block, enough to absorb double rounding in the traced motion.
        return a.distanceTo(b) < 1.0E-6;
    }
}
