/*
 * Checks the musket's state machine (loading, ramming, cocking, firing, misfires, jams, fouling
 * and cleaning) by driving the item inside the TestGame server. Each test calls hold to reset the
 * game and arm the player. It then calls use and advances the game with TestGame.tick, and reads
 * back the stack's state, components and damage, along with the lead balls, sounds and particles
 * left in the level. A Rolls random source fixes every roll: Rolls(1) lets a shot go off, Rolls(0)
 * makes it misfire or jam, and it records each bound so the failure odds can be compared exactly.
 * Water that flood puts at the eye block is removed after every test and again at each hold.
 */
package com.norrirel.item;

import static com.norrirel.item.MusketState.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrirel.TestGame;
import com.norrirel.enchantment.ModEnchantments;
import com.norrirel.entity.LeadBallEntity;
import com.norrirel.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MusketRulesTest {
    /** The block that holds the player's eyes (1.62 above its feet at the origin). */
    private static final BlockPos EYES = new BlockPos(0, 1, 0);
    /**
     * The movement speed the tests expect from a freshly reset player; a running reload lowers it
     * to 0.85 times this (0.085) and finishing or cancelling the action restores it.
     */
    private static final double SPEED = 0.1;
    /**
     * Replaced on every hold, so each test step that calls hold works with a new player.
     */
    private ServerPlayer player;

    /** Every nextInt answers the same (within its bound) and records its bound. */
    private static final class Rolls implements RandomSource {
        /**
         * Bounds are appended in call order, so boundsOfAShot can compare the exact sequence of
         * rolls one shot makes.
         */
        final List<Integer> bounds = new ArrayList<>();
        private final int answer;

        Rolls(int answer) {
            this.answer = answer;
        }

        @Override
        public int nextInt(int bound) {
            this.bounds.add(bound);
            // Clamped so the answer is always a legal result: Rolls(7) asked for nextInt(5) gives
            // 4, and Rolls(1) asked for nextInt(1) gives 0.
            return Math.min(this.answer, bound - 1);
        }

        @Override
        public float nextFloat() {
            // Fixed middle values for the other draws keep every run identical, so ball directions
            // and counts can be asserted.
            return 0.5F;
        }

        @Override
        public double nextGaussian() {
            return 0.0;
        }
    }

    @AfterEach
    void drain() {
        // Clears the water flood places at the eye block; otherwise a flooded test would jam the
        // musket of the next one.
        TestGame.level().removeBlock(EYES, false);
    }

    /** A fresh game, the musket in the main hand, the other stack in the off hand, rolls that never fail. */
    private ItemStack hold(MusketState state, ItemStack other) {
        // Draining before the reset lets a test that calls hold twice start its second setup dry.
        drain();
        player = TestGame.reset();
        // With Rolls(1) every nextInt with a bound above 1 answers 1, so as the failure test shows
        // no misfire or jam roll succeeds.
        player.setRandom(new Rolls(1));
        ItemStack musket = ModItems.newMusket(state);
        player.setItemInHand(MAIN_HAND, musket);
        player.setItemInHand(OFF_HAND, other);
        return musket;
    }

    private InteractionResult use(ItemStack musket) {
        // Always uses the main hand; the creative test calls use itself to use the off hand.
        return musket.getItem().use(TestGame.level(), player, MAIN_HAND);
    }

    private void offHand(ItemStack stack) {
        player.setItemInHand(OFF_HAND, stack);
    }

    private static MusketState state(ItemStack musket) {
        return MusketItem.getState(musket);
    }

    private static ItemStack cartridges(int count) {
        return new ItemStack(ModItems.PAPER_CARTRIDGE, count);
    }

    private static ItemStack kit() {
        return new ItemStack(ModItems.MUSKET_CLEANING_KIT);
    }

    private static void enchant(ItemStack musket, ResourceKey<Enchantment> key) {
        musket.enchant(TestGame.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), 1);
    }

    private static void flood() {
        TestGame.level().setBlockAndUpdate(EYES, Blocks.WATER.defaultBlockState());
    }

    private static void weather(boolean rain, boolean thunder) {
        TestGame.level().setRaining(rain);
        TestGame.level().setThundering(thunder);
    }

    private static List<LeadBallEntity> balls() {
        List<LeadBallEntity> balls = new ArrayList<>();
        TestGame.level().getAllEntities().forEach(entity -> {
            if (entity instanceof LeadBallEntity ball && !ball.isRemoved()) {
                balls.add(ball);
            }
        });
        return balls;
    }

    private static long reloadSounds() {
        // Counts entries in the level's record of played sounds, so it grows by one per reload
        // sound and never resets within a test after hold.
        return TestGame.level().sounds.stream().filter(s -> s.sound() == ModSounds.MUSKET_RELOAD_UNLOADED).count();
    }

    private double speed() {
        return player.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    private boolean busy() {
        return MusketReloadManager.isBusy(player);
    }

    /** The action still shows a frame one tick before its end, and the result at its end. */
    private static void finishesAfter(ItemStack musket, int ticks, MusketState result) {
        // Splits the wait into ticks - 1 and 1 so the test fails if the action ends a tick early
        // or late: with 60, after 59 ticks the musket still shows a frame, and the 60th tick gives
        // the result. The state id is the failure message.
        TestGame.tick(ticks - 1);
        assertTrue(state(musket).isActiveFrame(), state(musket).id());
        TestGame.tick(1);
        assertEquals(result, state(musket));
    }

    @Test
    void loadUsesACartridgeShowsThreeFramesAndSlowsThePlayer() {
        ItemStack musket = hold(UNLOADED, ItemStack.EMPTY);
        assertEquals(InteractionResult.PASS, use(musket));
        assertEquals(UNLOADED, state(musket));
        assertFalse(busy());

        ItemStack cartridges = cartridges(2);
        offHand(cartridges);
        use(musket);
        assertEquals(1, cartridges.getCount());
        assertEquals(UNLOADED_RELOAD_0, state(musket));
        TestGame.tick(19);
        assertEquals(SPEED * 0.85, speed(), 1e-9);
        assertEquals(1, reloadSounds());
        TestGame.tick(1);
        assertEquals(UNLOADED_RELOAD_1, state(musket));
        assertEquals(2, reloadSounds());
        TestGame.tick(20);
        assertEquals(UNLOADED_RELOAD_2, state(musket));
        finishesAfter(musket, 20, LOADED);
        assertEquals(SPEED, speed(), 1e-9);
    }

    @Test
    void creativeKeepsTheCartridgeWhichMayBeInTheMainHand() {
        ItemStack cartridges = cartridges(1);
        ItemStack musket = hold(UNLOADED, ItemStack.EMPTY);
        player.getAbilities().instabuild = true;
        player.setItemInHand(MAIN_HAND, cartridges);
        offHand(musket);
        musket.getItem().use(TestGame.level(), player, OFF_HAND);
        assertEquals(1, cartridges.getCount());
        finishesAfter(musket, 60, LOADED);
    }

    @Test
    void ramNeedsAStickAndKeepsIt() {
        ItemStack musket = hold(LOADED, ItemStack.EMPTY);
        assertEquals(InteractionResult.PASS, use(musket));
        assertEquals(LOADED, state(musket));

        ItemStack stick = new ItemStack(Items.STICK);
        offHand(stick);
        use(musket);
        assertEquals(LOADED_RELOAD_0, state(musket));
        finishesAfter(musket, 50, RAMMED);
        assertSame(stick, player.getOffhandItem());
        assertEquals(1, stick.getCount());
    }

    @Test
    void cockingARammedMusketMakesItFullCocked() {
        ItemStack musket = hold(RAMMED, ItemStack.EMPTY);
        use(musket);
        assertEquals(FULL_COCKED, state(musket));
    }

    @Test
    void lightFoulingStretchesLoadAndRam() {
        ItemStack musket = hold(UNLOADED, cartridges(1));
        MusketItem.setFouling(musket, MusketFouling.LIGHT);
        use(musket);
        finishesAfter(musket, 90, LOADED);
        offHand(new ItemStack(Items.STICK));
        use(musket);
        finishesAfter(musket, 75, RAMMED);
    }

    @Test
    void fireNeedsAnEmptyOtherHandAndSendsOneBallAlongTheLook() {
        ItemStack musket = hold(FULL_COCKED, new ItemStack(Items.STICK));
        musket.set(ModComponents.MUSKET_SHOTS_UNTIL_FOUL, 40);
        assertEquals(InteractionResult.CONSUME, use(musket));
        assertEquals(FULL_COCKED, state(musket));
        assertTrue(balls().isEmpty());

        offHand(ItemStack.EMPTY);
        use(musket);
        assertEquals(1, balls().size());
        Vec3 motion = balls().get(0).getDeltaMovement();
        assertEquals(9.0, motion.length(), 1e-6);
        assertTrue(motion.normalize().dot(player.getLookAngle()) > 0.95, motion.toString());
        assertTrue(TestGame.level().particles.stream().anyMatch(p -> p.type() == ParticleTypes.SMOKE));
        assertEquals(1, musket.getDamageValue());
        assertEquals(39, musket.get(ModComponents.MUSKET_SHOTS_UNTIL_FOUL));
        assertEquals(UNLOADED, state(musket));
    }

    /**
     * Each call starts a fresh game through hold. Scattershot must produce 6 balls and a plain
     * shot 1.
     */
    private ItemStack fire(boolean scattershot, boolean rain) {
        ItemStack musket = hold(FULL_COCKED, ItemStack.EMPTY);
        if (scattershot) {
            enchant(musket, ModEnchantments.SCATTERSHOT);
        }
        weather(rain, false);
        use(musket);
        assertEquals(scattershot ? 6 : 1, balls().size());
        return musket;
    }

    @Test
    void wetShotsAndScattershotCostMoreDurability() {
        assertEquals(10, fire(false, true).getDamageValue());
        assertEquals(6, fire(true, false).getDamageValue());
        assertEquals(16, fire(true, true).getDamageValue());
    }

    private List<Integer> boundsOfAShot(boolean rain, boolean thunder) {
        // A new Rolls is installed after hold, so only the bounds of this one shot are recorded.
        ItemStack musket = hold(FULL_COCKED, ItemStack.EMPTY);
        Rolls rolls = new Rolls(1);
        player.setRandom(rolls);
        weather(rain, thunder);
        use(musket);
        assertEquals(UNLOADED, state(musket));
        return rolls.bounds;
    }

    @Test
    void failureOddsFollowTheWeatherAndAMisfireRecovers() {
        assertEquals(List.of(300), boundsOfAShot(false, false));
        assertEquals(List.of(150, 15), boundsOfAShot(true, false));
        assertEquals(List.of(25, 10), boundsOfAShot(true, true));

        ItemStack musket = hold(FULL_COCKED, ItemStack.EMPTY);
        player.setRandom(new Rolls(0));
        use(musket);
        assertEquals(MISFIRE, state(musket));
        use(musket);
        assertEquals(FULL_COCKED, state(musket));
        weather(true, false);
        use(musket);
        assertEquals(JAMMED, state(musket));
        assertTrue(balls().isEmpty());
    }

    @Test
    void eyesUnderWaterJamALoadARamAndAShot() {
        for (MusketState start : List.of(UNLOADED, LOADED, FULL_COCKED)) {
            ItemStack other = start == UNLOADED ? cartridges(1) : start == LOADED ? new ItemStack(Items.STICK) : ItemStack.EMPTY;
            ItemStack musket = hold(start, other);
            flood();
            use(musket);
            assertEquals(JAMMED, state(musket), start.id());
            assertEquals(other.isEmpty() ? 0 : 1, other.getCount());
        }
    }

    @Test
    void aSealedMusketNeitherFailsNorFloods() {
        ItemStack musket = hold(FULL_COCKED, ItemStack.EMPTY);
        enchant(musket, ModEnchantments.SEAL);
        Rolls rolls = new Rolls(0);
        player.setRandom(rolls);
        weather(true, true);
        use(musket);
        assertEquals(1, balls().size());
        assertEquals(List.of(), rolls.bounds);
        assertEquals(1, musket.getDamageValue());

        flood();
        offHand(cartridges(1));
        use(musket);
        assertEquals(UNLOADED_RELOAD_0, state(musket));
        finishesAfter(musket, 60, LOADED);
    }

    @Test
    void aKitCleansAJammedMusketThroughThreeFrames() {
        ItemStack kit = kit();
        ItemStack musket = hold(JAMMED, kit);
        use(musket);
        assertEquals(JAMMED_CLEANING_0, state(musket));
        TestGame.tick(20);
        assertEquals(JAMMED_CLEANING_1, state(musket));
        TestGame.tick(20);
        assertEquals(JAMMED_CLEANING_2, state(musket));
        finishesAfter(musket, 20, UNLOADED);
        assertEquals(1, kit.getDamageValue());
    }

    @Test
    void aKitClearsHeavyFoulingWithANewCountButNotUnderWater() {
        ItemStack musket = hold(LOADED, kit());
        MusketItem.setFouling(musket, MusketFouling.HEAVY);
        flood();
        assertEquals(InteractionResult.CONSUME, use(musket));
        assertEquals(LOADED, state(musket));
        assertFalse(busy());

        drain();
        player.setRandom(new Rolls(7));
        use(musket);
        assertEquals(JAMMED_CLEANING_0, state(musket));
        finishesAfter(musket, 60, UNLOADED);
        assertEquals(MusketFouling.NONE, MusketItem.getFouling(musket));
        assertEquals(57, musket.get(ModComponents.MUSKET_SHOTS_UNTIL_FOUL));
    }

    @Test
    void aCancelledCleaningRestoresItsStartState() {
        ItemStack kit = kit();
        ItemStack musket = hold(LOADED, kit);
        MusketItem.setFouling(musket, MusketFouling.LIGHT);
        use(musket);
        TestGame.tick(5);
        offHand(ItemStack.EMPTY);
        TestGame.tick(1);
        assertEquals(LOADED, state(musket));
        assertEquals(MusketFouling.LIGHT, MusketItem.getFouling(musket));
        assertEquals(0, kit.getDamageValue());
        assertFalse(busy());
    }

    @Test
    void foulingTurnsLightThenHeavyWhichBlocksUse() {
        ItemStack musket = hold(FULL_COCKED, ItemStack.EMPTY);
        player.setRandom(new Rolls(5));
        musket.set(ModComponents.MUSKET_SHOTS_UNTIL_FOUL, 1);
        use(musket);
        assertEquals(MusketFouling.LIGHT, MusketItem.getFouling(musket));
        assertEquals(25, musket.get(ModComponents.MUSKET_SHOTS_UNTIL_FOUL));
        assertEquals(1, musket.getDamageValue());

        MusketItem.setState(musket, FULL_COCKED);
        musket.set(ModComponents.MUSKET_SHOTS_UNTIL_FOUL, 1);
        use(musket);
        assertEquals(MusketFouling.HEAVY, MusketItem.getFouling(musket));
        assertNull(musket.get(ModComponents.MUSKET_SHOTS_UNTIL_FOUL));
        assertEquals(1 + 3, musket.getDamageValue());

        ItemStack cartridges = cartridges(1);
        offHand(cartridges);
        assertEquals(InteractionResult.CONSUME, use(musket));
        assertEquals(UNLOADED, state(musket));
        assertEquals(1, cartridges.getCount());
        assertFalse(busy());
    }

    @Test
    void changingAHandOrTheHeldStackCancelsAndResets() {
        ItemStack musket = hold(UNLOADED, cartridges(3));
        use(musket);
        TestGame.tick(5);
        offHand(cartridges(3));
        TestGame.tick(1);
        assertEquals(UNLOADED, state(musket));
        assertNull(musket.get(DataComponents.USE_COOLDOWN));
        assertFalse(busy());
        assertEquals(SPEED, speed(), 1e-9);

        musket = hold(LOADED, new ItemStack(Items.STICK));
        use(musket);
        ItemStack copy = musket.copy();
        player.setItemInHand(MAIN_HAND, copy);
        TestGame.tick(1);
        assertEquals(LOADED, state(musket));
        assertEquals(LOADED, state(copy));
        assertFalse(busy());
    }

    @Test
    void inventoryTickCancelsOnceTheMusketLeavesTheHand() {
        ItemStack musket = hold(UNLOADED, cartridges(1));
        use(musket);
        TestGame.tick(5);
        player.getInventory().setItem(0, ItemStack.EMPTY);
        player.getInventory().setItem(3, musket);
        musket.getItem().inventoryTick(musket, TestGame.level(), player, null);
        assertEquals(UNLOADED, state(musket));
        assertFalse(busy());
    }

    @Test
    void eyesGoingUnderWaterJamAReloadButOnlyCancelACleaning() {
        ItemStack musket = hold(UNLOADED, cartridges(1));
        use(musket);
        TestGame.tick(5);
        flood();
        TestGame.tick(1);
        assertEquals(JAMMED, state(musket));
        assertFalse(busy());

        musket = hold(LOADED, kit());
        MusketItem.setFouling(musket, MusketFouling.LIGHT);
        use(musket);
        TestGame.tick(5);
        flood();
        TestGame.tick(1);
        assertEquals(LOADED, state(musket));
        assertFalse(busy());
    }

    @Test
    void aPlayerWhoLeavesHasTheStoredStackReset() {
        TestGame.reset();
        ServerPlayer other = new ServerPlayer(TestGame.server(), TestGame.level());
        TestGame.server().getPlayerList().placeNewPlayer(other);
        ItemStack musket = ModItems.newMusket(UNLOADED);
        other.setItemInHand(MAIN_HAND, musket);
        other.setItemInHand(OFF_HAND, cartridges(1));
        musket.getItem().use(TestGame.level(), other, MAIN_HAND);
        TestGame.tick(5);
        TestGame.server().getPlayerList().remove(other);
        TestGame.tick(1);
        assertEquals(UNLOADED, state(musket));
        assertFalse(MusketReloadManager.isBusy(other));

        TestGame.server().getPlayerList().placeNewPlayer(other);
        musket = ModItems.newMusket(LOADED);
        MusketItem.setFouling(musket, MusketFouling.LIGHT);
        other.setItemInHand(MAIN_HAND, musket);
        other.setItemInHand(OFF_HAND, kit());
        musket.getItem().use(TestGame.level(), other, MAIN_HAND);
        TestGame.tick(5);
        TestGame.server().getPlayerList().remove(other);
        TestGame.tick(1);
        assertEquals(LOADED, state(musket));
        assertEquals(MusketFouling.LIGHT, MusketItem.getFouling(musket));
    }

    private static List<String> tooltip(ItemStack musket) {
        List<Component> lines = new ArrayList<>();
        musket.getItem().appendHoverText(musket, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        // The cast means every line appendHoverText adds must be a MutableComponent, or the helper
        // throws ClassCastException. Each line is rendered as its text followed by its color.
        return lines.stream().map(line -> line.getString() + " " + ((MutableComponent) line).getColor()).toList();
    }

    @Test
    void tooltipShowsTheBaseStateInGoldAndFoulingInYellowOrRed() {
        // A mid-reload frame is listed by its base state name, Loaded, in gold.
        ItemStack musket = ModItems.newMusket(LOADED_RELOAD_1);
        assertEquals(List.of("Loaded GOLD"), tooltip(musket));
        MusketItem.setFouling(musket, MusketFouling.LIGHT);
        assertEquals(List.of("Loaded GOLD", "Lightly fouled YELLOW"), tooltip(musket));
        MusketItem.setFouling(musket, MusketFouling.HEAVY);
        assertEquals(List.of("Loaded GOLD", "Heavily fouled RED"), tooltip(musket));
    }
}
