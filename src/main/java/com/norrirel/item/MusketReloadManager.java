/*
 * Runs timed musket reloads and cleanings on the server, at most one per player, held in a static
 * map keyed by player UUID. start or startCleaning only records an action; by the next tick the
 * held stack must already show a matching animation frame and use-cooldown group, or the
 * end-of-tick handler cancels it. Each tick that handler cancels, finishes or advances every
 * action, playing a second sound once, reapplying a movement slowdown and stepping the frame.
 * finish and cancel both clear the player's cooldown group and the slowdown before setting the
 * musket's state.
 */
package com.norrirel.item;

import com.norrirel.enchantment.ModEnchantments;
import com.norrirel.sound.ModSounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.UseCooldown;

public final class MusketReloadManager {
    /**
     * One entry per player; a new start or startCleaning replaces any entry with put, and entries
     * leave only through the tick handler or cancelReloadFor.
     */
    private static final Map<UUID, PendingAction> PENDING_ACTIONS = new HashMap<>();
    private static final Identifier RELOAD_SLOW_ID = Identifier.fromNamespaceAndPath("norrirel", "reload_slowness");
    /**
     * Added as ADD_MULTIPLIED_TOTAL, it scales final movement speed by 1 - 0.15, so a speed of 0.1
     * becomes 0.085 while an action runs.
     */
    private static final double RELOAD_SPEED_REDUCTION = -0.15;

    private MusketReloadManager() {
    }

    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            long gameTime = server.overworld().getGameTime();
            Iterator<Map.Entry<UUID, PendingAction>> iterator = PENDING_ACTIONS.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<UUID, PendingAction> entry = iterator.next();
                PendingAction action = entry.getValue();
                // If the player has logged off, there is no player to clear cooldowns or slowdown
                // on. Only the stored stack is reset, back to how it was.
                ServerPlayer player = server.getPlayerList().getPlayer(action.playerId());
                if (player == null) {
                    cancelStoredStack(action);
                    iterator.remove();
                    continue;
                }
                // Going under water aborts the action unless the musket is sealed; a reload also jams it
                if (player.isEyeInFluid(FluidTags.WATER)) {
                    // Looks at the action's own musket, whatever the hand holds now.
                    boolean isSealed = action.stackRef().getEnchantments().keySet().stream().anyMatch(e -> e.is(ModEnchantments.SEAL));
                    // Without the seal the action ends. cancel first restores the cancel state,
                    // then a reload is overwritten with JAMMED, so the order matters; a cleaning
                    // keeps its cancel state. A sealed musket carries on to the checks below.
                    if (!isSealed) {
                        if (!action.isCleaning()) {
                            cancel(player, action);
                            MusketItem.setState(action.stackRef(), MusketState.JAMMED);
                        } else {
                            cancel(player, action);
                        }
                        iterator.remove();
                        continue;
                    }
                }
                ItemStack heldStack = player.getItemInHand(action.hand());
                // A swapped or moved musket, changed hand contents, a lost frame or a removed
                // cooldown group all cancel the action here.
                if (!isStillSameAction(player, heldStack, action)) {
                    cancel(player, action);
                    iterator.remove();
                    continue;
                }
                // Checked before the sound, so the finishing tick plays none; the entry is removed
                // whatever the sound flag says.
                if (gameTime >= action.finishTick()) {
                    finish(player, action);
                    iterator.remove();
                    continue;
                }
                // Fires once, at startTick plus secondSoundDelay. With 30 ticks that is tick 10 of
                // the action. With 6 ticks it never plays, because the finish at tick 6 is checked
                // first.
                if (!action.secondSoundPlayed() && gameTime >= action.startTick() + secondSoundDelay(action)) {
                    player.level().playSound(null, player.blockPosition(), action.reloadSound(),
                            SoundSource.PLAYERS, 0.85F, 1.0F);
                    action = action.withSecondSoundPlayed();
                    entry.setValue(action);
                }
                // Reapplied on every tick the action survives; finish and cancel remove it.
                applyReloadSlow(player);
                updateAnimationFrame(heldStack, action, gameTime);
            }
        });
    }

    /**
     * The old modifier is removed first so adding one with the same id each tick does not collide;
     * being transient, it is not saved with the player.
     */
    private static void applyReloadSlow(ServerPlayer player) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;
        attr.removeModifier(RELOAD_SLOW_ID);
        attr.addTransientModifier(new AttributeModifier(RELOAD_SLOW_ID, RELOAD_SPEED_REDUCTION,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static void removeReloadSlow(ServerPlayer player) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr != null) attr.removeModifier(RELOAD_SLOW_ID);
    }

    public static boolean isBusy(ServerPlayer player) {
        return PENDING_ACTIONS.containsKey(player.getUUID());
    }

    public static boolean isBusyByUUID(UUID playerId) {
        return PENDING_ACTIONS.containsKey(playerId);
    }

    /**
     * Records a reload without touching the stack or cooldowns. The finish tick is now plus ticks,
     * the cancel state equals startState, and both hands are snapshotted. The stack must already
     * show a reload frame of startState, such as UNLOADED_RELOAD_0 for UNLOADED, and a
     * USE_COOLDOWN with cooldownGroup, or the next tick cancels it. With ticks 0 the action
     * finishes on that next tick.
     */
    public static void start(
            ServerPlayer player,
            InteractionHand hand,
            ItemStack stack,
            MusketState startState,
            MusketState resultState,
            int ticks,
            Identifier cooldownGroup,
            SoundEvent reloadSound
    ) {
        long startTick = player.level().getGameTime();
        PENDING_ACTIONS.put(player.getUUID(), new PendingAction(
                player.getUUID(),
                hand,
                stack,
                startState,
                resultState,
                startState,
                startTick,
                startTick + ticks,
                ticks,
                cooldownGroup,
                reloadSound,
                false,
                HandSnapshot.of(player.getMainHandItem()),
                HandSnapshot.of(player.getOffhandItem()),
                false,
                false
        ));
    }

    /**
     * Like start, but the start state is fixed to JAMMED and the sound to the cleaning sound,
     * while the caller picks the cancel state and whether finishing clears fouling; the stack must
     * show a JAMMED_CLEANING frame.
     */
    public static void startCleaning(
            ServerPlayer player,
            InteractionHand hand,
            ItemStack stack,
            int ticks,
            Identifier cooldownGroup,
            MusketState resultState,
            MusketState cancelState,
            boolean clearFouling
    ) {
        long startTick = player.level().getGameTime();
        PENDING_ACTIONS.put(player.getUUID(), new PendingAction(
                player.getUUID(),
                hand,
                stack,
                MusketState.JAMMED,
                resultState,
                cancelState,
                startTick,
                startTick + ticks,
                ticks,
                cooldownGroup,
                ModSounds.MUSKET_CLEANING,
                false,
                HandSnapshot.of(player.getMainHandItem()),
                HandSnapshot.of(player.getOffhandItem()),
                true,
                clearFouling
        ));
    }

    /**
     * Cancels only when the pending action refers to this exact stack object, compared by
     * identity, and reports whether it did; it ends cleanings as well as reloads.
     */
    public static boolean cancelReloadFor(ServerPlayer player, ItemStack stack) {
        PendingAction action = PENDING_ACTIONS.get(player.getUUID());
        if (action == null || action.stackRef() != stack) {
            return false;
        }
        cancel(player, action);
        PENDING_ACTIONS.remove(player.getUUID());
        return true;
    }

    /**
     * At least 6 ticks in, otherwise a third of the duration: 45 ticks gives 15, and 12 gives 6.
     */
    private static int secondSoundDelay(PendingAction action) {
        return Math.max(6, action.durationTicks() / 3);
    }

    /**
     * Checks run in order. The hand must still hold the very same stack object, and neither hand's
     * item or count may have changed since the start; using up one item from an off-hand stack of
     * 10 fails. The stack must then be a musket whose frame family and base state still match, and
     * it must still carry the cooldown group.
     */
    private static boolean isStillSameAction(ServerPlayer player, ItemStack heldStack, PendingAction action) {
        if (heldStack != action.stackRef()) {
            return false;
        }
        if (!sameHandSnapshot(player.getMainHandItem(), action.mainHandAtStart())) {
            return false;
        }
        if (!sameHandSnapshot(player.getOffhandItem(), action.offHandAtStart())) {
            return false;
        }
        if (!MusketItem.isMusketStack(heldStack)) {
            return false;
        }
        MusketState currentState = MusketItem.getState(heldStack);
        if (action.isCleaning()) {
            if (!currentState.isCleaningFrame() || currentState.baseState() != action.startState()) {
                return false;
            }
        } else {
            if (!currentState.isReloadFrame() || currentState.baseState() != action.startState()) {
                return false;
            }
        }
        return hasReloadCooldownGroup(heldStack, action.cooldownGroup());
    }

    /**
     * Only item and count are compared, so component changes on a hand item don't cancel the
     * action.
     */
    private static boolean sameHandSnapshot(ItemStack current, HandSnapshot snapshot) {
        if (snapshot.empty()) {
            return current.isEmpty();
        }
        return !current.isEmpty() && current.is(snapshot.item()) && current.getCount() == snapshot.count();
    }

    private static boolean hasReloadCooldownGroup(ItemStack stack, Identifier cooldownGroup) {
        UseCooldown useCooldown = stack.get(DataComponents.USE_COOLDOWN);
        if (useCooldown == null) {
            return false;
        }
        return useCooldown.cooldownGroup().filter(cooldownGroup::equals).isPresent();
    }

    // Spreads the three animation frames evenly over the action's duration
    private static void updateAnimationFrame(ItemStack heldStack, PendingAction action, long gameTime) {
        int elapsed = (int) Math.max(0, gameTime - action.startTick());
        // The frame is elapsed*3/duration, capped at 2. With 30 ticks, elapsed 0-9 gives 0, 10-19
        // gives 1 and 20-29 gives 2; Math.max(1, ...) avoids dividing by zero for a 0-tick action.
        int frame = Math.min(2, (elapsed * 3) / Math.max(1, action.durationTicks()));
        MusketState nextFrame = action.isCleaning()
                ? MusketState.cleaningFrame(frame)
                : MusketState.reloadFrame(action.startState(), frame);
        if (MusketItem.getState(heldStack) != nextFrame) {
            MusketItem.setState(heldStack, nextFrame);
        }
    }

    /**
     * Non-musket stacks are left untouched; a musket loses its use cooldown, has
     * clearVisualCooldown applied and takes the cancel state.
     */
    private static void resetReloadStack(ItemStack stack, MusketState cancelState) {
        if (!MusketItem.isMusketStack(stack)) {
            return;
        }
        stack.remove(DataComponents.USE_COOLDOWN);
        MusketItem.clearVisualCooldown(stack);
        MusketItem.setState(stack, cancelState);
    }

    /**
     * Resets a stack that still shows this action's frame family and base state, or carries its
     * cooldown group, so a matching musket in a hand is reset even when it is not the stored
     * object.
     */
    private static void resetIfSameActionStack(ItemStack stack, PendingAction action) {
        if (!MusketItem.isMusketStack(stack)) {
            return;
        }
        MusketState state = MusketItem.getState(stack);
        boolean isSameFrame = action.isCleaning()
                ? state.isCleaningFrame() && state.baseState() == action.startState()
                : state.isReloadFrame() && state.baseState() == action.startState();
        if (isSameFrame || hasReloadCooldownGroup(stack, action.cooldownGroup())) {
            resetReloadStack(stack, action.cancelState());
        }
    }

    private static void finish(ServerPlayer player, PendingAction action) {
        player.getCooldowns().removeCooldown(action.cooldownGroup());
        removeReloadSlow(player);
        ItemStack heldStack = player.getItemInHand(action.hand());
        // finish runs only right after isStillSameAction passed in the same tick, so the held
        // stack normally is the stored one; the stored stack is the fallback.
        ItemStack targetStack = MusketItem.isMusketStack(heldStack) ? heldStack : action.stackRef();
        if (MusketItem.isMusketStack(targetStack)) {
            targetStack.remove(DataComponents.USE_COOLDOWN);
            MusketItem.clearVisualCooldown(targetStack);
            MusketItem.setState(targetStack, action.resultState());
            if (action.isCleaning() && action.clearFouling()) {
                MusketItem.onFoulingCleaned(targetStack, player);
            }
        }
        // The kit loses one durability point only if it is in the hand opposite the musket;
        // without it the cleaning still completes at no cost.
        if (action.isCleaning()) {
            InteractionHand oppositeHand = action.hand() == InteractionHand.MAIN_HAND
                    ? InteractionHand.OFF_HAND
                    : InteractionHand.MAIN_HAND;
            ItemStack kit = player.getItemInHand(oppositeHand);
            if (kit.is(ModItems.MUSKET_CLEANING_KIT)) {
                kit.hurtAndBreak(1, player, oppositeHand);
            }
        }
    }

    /**
     * Resets the stored stack, then any matching musket in the action's hand, the main hand and
     * the off hand; the action's hand is also one of the other two, so that slot is checked twice.
     */
    private static void cancel(ServerPlayer player, PendingAction action) {
        player.getCooldowns().removeCooldown(action.cooldownGroup());
        removeReloadSlow(player);
        resetReloadStack(action.stackRef(), action.cancelState());
        resetIfSameActionStack(player.getItemInHand(action.hand()), action);
        resetIfSameActionStack(player.getMainHandItem(), action);
        resetIfSameActionStack(player.getOffhandItem(), action);
    }

    /**
     * Restores the stored stack to the action's cancel state, as cancel does.
     */
    private static void cancelStoredStack(PendingAction action) {
        resetReloadStack(action.stackRef(), action.cancelState());
    }

    /**
     * Immutable action record; only secondSoundPlayed changes, by replacing the record in the map.
     * For reloads cancelState equals startState, and for cleanings startState is always JAMMED.
     */
    private record PendingAction(
            UUID playerId,
            InteractionHand hand,
            ItemStack stackRef,
            MusketState startState,
            MusketState resultState,
            MusketState cancelState,
            long startTick,
            long finishTick,
            int durationTicks,
            Identifier cooldownGroup,
            SoundEvent reloadSound,
            boolean secondSoundPlayed,
            HandSnapshot mainHandAtStart,
            HandSnapshot offHandAtStart,
            boolean isCleaning,
            boolean clearFouling
    ) {
        private PendingAction withSecondSoundPlayed() {
            return new PendingAction(
                    this.playerId,
                    this.hand,
                    this.stackRef,
                    this.startState,
                    this.resultState,
                    this.cancelState,
                    this.startTick,
                    this.finishTick,
                    this.durationTicks,
                    this.cooldownGroup,
                    this.reloadSound,
                    true,
                    this.mainHandAtStart,
                    this.offHandAtStart,
                    this.isCleaning,
                    this.clearFouling
            );
        }
    }

    /**
     * An empty hand is stored with a null item and count 0; sameHandSnapshot reads only the flag
     * in that case.
     */
    private record HandSnapshot(boolean empty, Item item, int count) {
        static HandSnapshot of(ItemStack stack) {
            return stack.isEmpty()
                    ? new HandSnapshot(true, null, 0)
                    : new HandSnapshot(false, stack.getItem(), stack.getCount());
        }
    }
}
