/*
 * Implements a musket for a Minecraft mod, driven by right-clicks that move a state stored on the
 * stack through a cycle: unloaded, then loaded with a paper cartridge, rammed with a stick,
 * cocked, and fired. Loading, ramming and cleaning are timed steps. Each one writes a reload or
 * cleaning frame state, a uniquely named use-cooldown group and visual cooldown components, and
 * then hands control to MusketReloadManager, which `use` and `inventoryTick` check before acting.
 * Firing spawns lead ball entities whose spread depends on weather, stance, movement and fouling.
 * Water and rain can jam the musket or make it misfire unless it has the Seal enchantment. A
 * per-stack shot countdown moves fouling from none to light to heavy, and both state and fouling
 * changes rewrite the custom model data the client renders from.
 */
package com.norrirel.item;

import com.norrirel.ModGameEvents;
import com.norrirel.enchantment.ModEnchantments;
import com.norrirel.entity.LeadBallEntity;
import com.norrirel.sound.ModSounds;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.UseCooldown;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Most public static helpers first check that the stack is a non-empty musket, so they can be
 * called on any stack; clearVisualCooldown is the exception and skips that check.
 */
public class MusketItem extends Item {
    // reloading times in ticks
    private static final int LOAD_TICKS = 60;
    /**
     * At 20 ticks per second this is 2.5 s; light fouling stretches it to Math.round(50 * 1.5) =
     * 75 ticks.
     */
    private static final int RAM_TICKS = 50;
    /**
     * Only single-ball shots use this speed; scattershot pellets use SCATTERSHOT_SPEED.
     */
    private static final float PROJECTILE_SPEED = 9.0F;
    /**
     * Also the whole divergence for a sealed musket, which skips every penalty in
     * calculateDivergence.
     */
    private static final float BASE_DIVERGENCE = 0.03F;

    // weather divergence
    private static final float RAIN_DIVERGENCE = 0.05F;
    /**
     * Chosen only when it is thundering and also raining at the player's block, so a dry or
     * covered spot under thunder counts as clear weather.
     */
    private static final float THUNDER_DIVERGENCE = 0.065F;

    // durability
    private static final int NORMAL_SHOT_DURABILITY = 1;
    /**
     * Durability taken by an unsealed shot fired in rain; light fouling adds 2, giving 12.
     */
    private static final int WET_SHOT_DURABILITY = 10;

    // weapon upgrade - scattershot
    private static final int SCATTERSHOT_DURABILITY = 6;
    /**
     * A wet scattershot costs 16, or 18 with light fouling.
     */
    private static final int SCATTERSHOT_WET_DURABILITY = 16;
    /**
     * The pellets always use this fixed speed and divergence; calculateDivergence has no effect on
     * them.
     */
    private static final float SCATTERSHOT_SPEED = 8.0F;
    private static final float SCATTERSHOT_DIVERGENCE = 0.12F;

    // cleaning time in ticks
    private static final int CLEANING_TICKS = 60;

    // misfire / malfunction chances
    private static final int MISFIRE_CHANCE_NORMAL = 300;
    /**
     * Each value N is a 1-in-N roll via nextInt(N) == 0: 1/300 in clear weather, 1/15 in rain,
     * 1/10 in thunder.
     */
    private static final int MISFIRE_CHANCE_RAIN = 15;
    private static final int MISFIRE_CHANCE_THUNDER = 10;

    // jam chances while wet
    private static final int JAMMED_CHANCE_RAIN = 150;
    /**
     * Jams are rolled only in rain (1/150) or thunder (1/25); rollJammed returns false in clear
     * weather.
     */
    private static final int JAMMED_CHANCE_THUNDER = 25;

    // player movement / stance divergence
    private static final float STANDING_DIVERGENCE_PENALTY = 0.01F;
    /**
     * Applied when the squared horizontal speed is above 0.001 (about 0.032 blocks per tick);
     * crouching skips both this and the standing penalty.
     */
    private static final float MOVEMENT_DIVERGENCE_PENALTY = 0.1F;

    // fouling
    private static final int MIN_SHOTS_TO_LIGHT_FOUL = 50;
    /**
     * The first countdown is a random 50 to 100 shots, both ends included, because nextInt gets
     * 100 - 50 + 1 = 51.
     */
    private static final int MAX_SHOTS_TO_LIGHT_FOUL = 100;
    private static final int MIN_SHOTS_LIGHT_TO_HEAVY = 20;
    /**
     * After light fouling, a further 20 to 40 shots (nextInt(21)) lead to heavy fouling.
     */
    private static final int MAX_SHOTS_LIGHT_TO_HEAVY = 40;
    private static final float LIGHT_FOULED_DIVERGENCE_BONUS = 0.015F;
    private static final float LIGHT_FOULED_RELOAD_MULTIPLIER = 1.5F;
    /**
     * Added on top of the wet or dry durability cost of every shot while fouling is light.
     */
    private static final int LIGHT_FOULED_EXTRA_DURABILITY = 2;

    public MusketItem(Properties properties) {
        super(properties);
    }

    // return boolean if item has param (enchantment)
    private static boolean hasEnchantment(ItemStack stack, ServerLevel level, ResourceKey<Enchantment> key) {
        // True if any enchantment on the stack matches the key, at any enchantment level.
        return stack.getEnchantments().keySet().stream().anyMatch(k -> k.is(key));
    }

    // give clientside model – percentage for progress
    public static float getReloadProgress(ItemStack stack) {
        // Maps the reload frame to a fraction for the client model: frame 0 gives 0.33, frame 1
        // gives 0.66, frame 2 gives 1.0, and any non-reload state gives 0.
        MusketState state = getState(stack);
        return switch (state) {
            case UNLOADED_RELOAD_0, LOADED_RELOAD_0 -> 0.33F;
            case UNLOADED_RELOAD_1, LOADED_RELOAD_1 -> 0.66F;
            case UNLOADED_RELOAD_2, LOADED_RELOAD_2 -> 1.0F;
            default -> 0.0F;
        };
    }

    /**
     * Clears what a reload left behind once the reload manager no longer tracks one. This drops
     * the leftover cooldown group with its visual marks and turns a reload frame back into its
     * base state, so the musket cannot stay stuck mid-reload. It does nothing while the manager
     * is busy for this player.
     */
    private void cleanupStaleReloadData(ServerPlayer player, ItemStack musketStack) {
        if (!isMusketStack(musketStack)) {
            return;
        }

        if (MusketReloadManager.isBusy(player)) {
            return;
        }

        MusketState state = getState(musketStack);
        UseCooldown cooldown = musketStack.get(DataComponents.USE_COOLDOWN);

        // The group has to be read from the component before the component is removed, because it
        // is the key the cooldown tracker entry was filed under.
        if (cooldown != null && cooldown.cooldownGroup().isPresent()) {
            player.getCooldowns().removeCooldown(cooldown.cooldownGroup().get());
            musketStack.remove(DataComponents.USE_COOLDOWN);
            clearVisualCooldown(musketStack);
        }

        // Reverting to baseState leaves a stack that use can dispatch on normally.
        if (state.isReloadFrame()) {
            setState(musketStack, state.baseState());
        }
    }

    // right-click use
    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // Runs before the client check, so both sides see the defaulted components.
        ensureStateComponent(stack);

        // The client only reports success; every state change happens on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (user instanceof ServerPlayer serverPlayer) {
            // While a timed action is in progress, the click is consumed and nothing else happens.
            if (MusketReloadManager.isBusy(serverPlayer)) {
                return InteractionResult.CONSUME;
            }
            // Clears stale frames first, so the state read on the next line reflects where the
            // musket actually is.
            cleanupStaleReloadData(serverPlayer, stack);
            MusketState state = getState(stack).baseState();
            MusketFouling fouling = getFouling(stack);
            InteractionHand oppositeHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
            ItemStack oppositeStack = serverPlayer.getItemInHand(oppositeHand);

            // A cleaning kit in the other hand overrides the firing cycle: a jam is cleaned
            // without clearing fouling, fouling is cleaned with clearing, and a clean musket just
            // consumes the click.
            if (oppositeStack.is(ModItems.MUSKET_CLEANING_KIT)) {
                if (state == MusketState.JAMMED) {
                    return startCleaning(level, serverPlayer, hand, stack, state, false);
                }
                if (fouling != MusketFouling.NONE) {
                    return startCleaningFouled(level, serverPlayer, hand, stack);
                }
                return InteractionResult.CONSUME;
            }

            // Heavy fouling blocks loading, ramming, cocking and firing until a cleaning kit is
            // used.
            if (fouling == MusketFouling.HEAVY) {
                return InteractionResult.CONSUME;
            }

            // Each base state advances one step; MISFIRE re-cocks, JAMMED needs the cleaning kit,
            // and any other base state passes.
            return switch (state) {
                case UNLOADED -> tryLoad(level, serverPlayer, hand, stack);
                case LOADED -> tryRam(level, serverPlayer, hand, stack);
                case RAMMED -> cock(level, serverPlayer, stack);
                case FULL_COCKED -> shoot(level, serverPlayer, hand, stack);
                case MISFIRE -> recoverMisfire(level, serverPlayer, stack);
                case JAMMED -> InteractionResult.CONSUME;
                default -> InteractionResult.PASS;
            };
        } else {
            return InteractionResult.PASS;
        }
    }

    // loading - reagents
    private InteractionResult tryLoad(Level level, ServerPlayer player, InteractionHand hand, ItemStack musketStack) {
        // Underwater without Seal, trying to load jams the musket, and the cartridge is kept
        // because this returns before the cartridge is searched for.
        if (player.isEyeInFluid(FluidTags.WATER) && !hasEnchantment(musketStack, (ServerLevel) level, ModEnchantments.SEAL)) {
            return jam(level, player, musketStack);
        }

        // The musket fills one hand, so the cartridge has to be in the other one.
        ItemStack cartridge = findItemInHands(player, ModItems.PAPER_CARTRIDGE);

        if (cartridge.isEmpty()) {
            return InteractionResult.PASS;
        }

        // Creative-mode players load without using up a cartridge.
        if (!player.getAbilities().instabuild) {
            cartridge.shrink(1);
        }

        // Light fouling makes loading take Math.round(60 * 1.5) = 90 ticks instead of 60.
        int ticks = getFouling(musketStack) == MusketFouling.LIGHT
                ? Math.round(LOAD_TICKS * LIGHT_FOULED_RELOAD_MULTIPLIER) : LOAD_TICKS;

        // The stack shows the first UNLOADED reload frame now; the manager is given LOADED as the
        // result.
        startReloadCooldown(
                level,
                player,
                hand,
                musketStack,
                MusketState.UNLOADED,
                MusketState.LOADED,
                ticks,
                ModSounds.MUSKET_RELOAD_UNLOADED
        );
        return InteractionResult.SUCCESS;
    }

    // ramming
    private InteractionResult tryRam(Level level, ServerPlayer player, InteractionHand hand, ItemStack musketStack) {
        if (player.isEyeInFluid(FluidTags.WATER) && !hasEnchantment(musketStack, (ServerLevel) level, ModEnchantments.SEAL)) {
            return jam(level, player, musketStack);
        }

        // The stick acts as a ramrod and is never consumed.
        ItemStack stick = findItemInHands(player, Items.STICK);

        if (stick.isEmpty()) {
            return InteractionResult.PASS;
        }

        int ticks = getFouling(musketStack) == MusketFouling.LIGHT
                ? Math.round(RAM_TICKS * LIGHT_FOULED_RELOAD_MULTIPLIER) : RAM_TICKS;

        startReloadCooldown(
                level,
                player,
                hand,
                musketStack,
                MusketState.LOADED,
                MusketState.RAMMED,
                ticks,
                ModSounds.MUSKET_RELOAD_LOADED
        );
        return InteractionResult.SUCCESS;
    }

    // cocking
    private InteractionResult cock(Level level, ServerPlayer player, ItemStack musketStack) {
        // Cocking is instant and sets no cooldown.
        setState(musketStack, MusketState.FULL_COCKED);
        level.playSound(null, player.blockPosition(), ModSounds.MUSKET_READY, SoundSource.PLAYERS, 0.85F, 1.0F);
        level.gameEvent(player, ModGameEvents.MUSKET_COCK, player.position());
        return InteractionResult.SUCCESS;
    }

    public static MusketFouling getFouling(ItemStack stack) {
        if (!isMusketStack(stack)) {
            return MusketFouling.NONE;
        }
        // A stack without the fouling component is read as level 0.
        return MusketFouling.byLevel(stack.getOrDefault(ModComponents.MUSKET_FOULING, 0));
    }

    public static void setFouling(ItemStack stack, MusketFouling fouling) {
        if (!isMusketStack(stack)) {
            return;
        }
        // NONE is stored by removing the component; in both cases the model data is rebuilt so its
        // fouling value follows.
        if (fouling == MusketFouling.NONE) {
            stack.remove(ModComponents.MUSKET_FOULING);
        } else {
            stack.set(ModComponents.MUSKET_FOULING, fouling.level());
        }
        updateModelData(stack, getState(stack));
    }

    public static void onFoulingCleaned(ItemStack stack, ServerPlayer player) {
        // After cleaning, the countdown is re-rolled to a fresh 50 to 100 shots.
        setFouling(stack, MusketFouling.NONE);
        initShotsUntilFoul(stack, player.getRandom());
    }

    private static void initShotsUntilFoul(ItemStack stack, RandomSource random) {
        int shots = MIN_SHOTS_TO_LIGHT_FOUL + random.nextInt(MAX_SHOTS_TO_LIGHT_FOUL - MIN_SHOTS_TO_LIGHT_FOUL + 1);
        stack.set(ModComponents.MUSKET_SHOTS_UNTIL_FOUL, shots);
    }

    private static void initShotsLightToHeavy(ItemStack stack, RandomSource random) {
        int shots = MIN_SHOTS_LIGHT_TO_HEAVY + random.nextInt(MAX_SHOTS_LIGHT_TO_HEAVY - MIN_SHOTS_LIGHT_TO_HEAVY + 1);
        // Reuses the same countdown component, so afterSuccessfulShot now counts toward heavy
        // fouling.
        stack.set(ModComponents.MUSKET_SHOTS_UNTIL_FOUL, shots);
    }

    private void startReloadCooldown(
            Level level,
            ServerPlayer player,
            InteractionHand hand,
            ItemStack musketStack,
            MusketState startState,
            MusketState resultState,
            int ticks,
            SoundEvent reloadSound
    ) {
        // The group name is unique per player, game tick and hand, so removing it later clears
        // only this action's cooldown.
        Identifier cooldownGroup = createUniqueCooldownGroup(level, player, hand);

        // Frame 0 of the reload sequence that belongs to startState.
        setState(musketStack, MusketState.reloadFrame(startState, 0));
        // The seconds value is ticks / 20, for example 60 ticks becomes 3.0 s and 90 becomes 4.5
        // s. Setting the component first files the cooldown added on the next line under this
        // group, which later removeCooldown calls rely on.
        musketStack.set(DataComponents.USE_COOLDOWN, new UseCooldown(ticks / 20.0F, Optional.of(cooldownGroup)));

        player.getCooldowns().addCooldown(musketStack, ticks);
        // Only feeds the client hotbar overlay; the real blocking comes from the cooldown tracker
        // and the manager.
        setVisualCooldown(level, musketStack, ticks);

        MusketReloadManager.start(
                player,
                hand,
                musketStack,
                startState,
                resultState,
                ticks,
                cooldownGroup,
                reloadSound
        );

        // A null player argument lets every nearby player hear the sound, including the user.
        level.playSound(null, player.blockPosition(), reloadSound, SoundSource.PLAYERS, 0.85F, 1.0F);
        level.gameEvent(player, ModGameEvents.MUSKET_RELOAD, player.position());
    }

    private Identifier createUniqueCooldownGroup(Level level, ServerPlayer player, InteractionHand hand) {
        // Gives a path such as "reload/<uuid>/<game time>/main_hand"; everything is lowercased so
        // the identifier path is valid.
        String path = "reload/"
                + player.getUUID().toString().toLowerCase(Locale.ROOT)
                + "/"
                + level.getGameTime()
                + "/"
                + hand.name().toLowerCase(Locale.ROOT);

        return Identifier.fromNamespaceAndPath("norrirel", path);
    }

    private InteractionResult misfire(Level level, ServerPlayer player, ItemStack musketStack) {
        // A misfire keeps the charge: the next use goes through recoverMisfire back to
        // FULL_COCKED, and the shot after that rolls again.
        setState(musketStack, MusketState.MISFIRE);
        level.playSound(null, player.blockPosition(), ModSounds.MUSKET_FAILED, SoundSource.PLAYERS, 0.85F, 1.0F);
        level.gameEvent(player, ModGameEvents.MUSKET_FAILED, player.position());
        return InteractionResult.SUCCESS;
    }

    private InteractionResult jam(Level level, ServerPlayer player, ItemStack musketStack) {
        // JAMMED can only be left through a cleaning kit in the other hand.
        setState(musketStack, MusketState.JAMMED);
        level.playSound(null, player.blockPosition(), ModSounds.MUSKET_FAILED, SoundSource.PLAYERS, 0.85F, 1.0F);
        level.gameEvent(player, ModGameEvents.MUSKET_FAILED, player.position());
        return InteractionResult.SUCCESS;
    }

    // self-recovery
    private InteractionResult recoverMisfire(Level level, ServerPlayer player, ItemStack musketStack) {
        // Recovery is instant and has the same sound and game event as cocking.
        setState(musketStack, MusketState.FULL_COCKED);
        level.playSound(null, player.blockPosition(), ModSounds.MUSKET_READY, SoundSource.PLAYERS, 0.85F, 1.0F);
        level.gameEvent(player, ModGameEvents.MUSKET_COCK, player.position());
        return InteractionResult.SUCCESS;
    }

    private InteractionResult startCleaning(
            Level level,
            ServerPlayer player,
            InteractionHand hand,
            ItemStack musketStack,
            MusketState originalState,
            boolean clearFouling
    ) {
        // The musket cannot be cleaned underwater; the click is consumed and the state stays as it
        // is.
        if (player.isEyeInFluid(FluidTags.WATER)) {
            return InteractionResult.CONSUME;
        }

        Identifier cooldownGroup = createUniqueCooldownGroup(level, player, hand);

        // Jam cleaning and fouling cleaning both show the first cleaning frame for their 60 ticks.
        setState(musketStack, MusketState.JAMMED_CLEANING_0);

        musketStack.set(
                DataComponents.USE_COOLDOWN,
                new UseCooldown(CLEANING_TICKS / 20.0F, Optional.of(cooldownGroup))
        );

        player.getCooldowns().addCooldown(musketStack, CLEANING_TICKS);
        setVisualCooldown(level, musketStack, CLEANING_TICKS);

        // The manager gets UNLOADED, the state from before cleaning and the fouling flag; the
        // state it finally leaves behind is decided there.
        MusketReloadManager.startCleaning(
                player,
                hand,
                musketStack,
                CLEANING_TICKS,
                cooldownGroup,
                MusketState.UNLOADED,
                originalState,
                clearFouling
        );

        level.playSound(null, player.blockPosition(), ModSounds.MUSKET_CLEANING, SoundSource.PLAYERS, 0.85F, 1.0F);

        return InteractionResult.SUCCESS;
    }

    private InteractionResult startCleaningFouled(
            Level level,
            ServerPlayer player,
            InteractionHand hand,
            ItemStack musketStack
    ) {
        if (player.isEyeInFluid(FluidTags.WATER)) {
            return InteractionResult.CONSUME;
        }

        // Read before the cleaning frame overwrites it, so the manager receives the musket's real
        // base state.
        MusketState originalState = getState(musketStack).baseState();

        Identifier cooldownGroup = createUniqueCooldownGroup(level, player, hand);

        setState(musketStack, MusketState.JAMMED_CLEANING_0);
        musketStack.set(
                DataComponents.USE_COOLDOWN,
                new UseCooldown(CLEANING_TICKS / 20.0F, Optional.of(cooldownGroup))
        );

        player.getCooldowns().addCooldown(musketStack, CLEANING_TICKS);
        setVisualCooldown(level, musketStack, CLEANING_TICKS);

        MusketReloadManager.startCleaning(
                player,
                hand,
                musketStack,
                CLEANING_TICKS,
                cooldownGroup,
                MusketState.UNLOADED,
                originalState,
                true
        );

        level.playSound(null, player.blockPosition(), ModSounds.MUSKET_CLEANING, SoundSource.PLAYERS, 0.85F, 1.0F);

        return InteractionResult.SUCCESS;
    }

    private boolean rollMisfire(Level level, Player player, boolean sealed) {
        if (sealed) {
            return false;
        }
        int chance;
        // Thunder needs rain at the player's block as well. For example, in rain nextInt(15) == 0
        // gives a misfire about 6.7% of the time.
        if (level.isThundering() && level.isRainingAt(player.blockPosition())) {
            chance = MISFIRE_CHANCE_THUNDER;
        } else if (level.isRainingAt(player.blockPosition())) {
            chance = MISFIRE_CHANCE_RAIN;
        } else {
            chance = MISFIRE_CHANCE_NORMAL;
        }
        return player.getRandom().nextInt(chance) == 0;
    }

    private boolean rollJammed(Level level, Player player, boolean sealed) {
        if (sealed) {
            return false;
        }
        int chance;
        if (level.isThundering() && level.isRainingAt(player.blockPosition())) {
            chance = JAMMED_CHANCE_THUNDER;
        } else if (level.isRainingAt(player.blockPosition())) {
            chance = JAMMED_CHANCE_RAIN;
        } else {
            // In clear weather the musket never jams, whatever the roll would have been.
            return false;
        }
        return player.getRandom().nextInt(chance) == 0;
    }

    private InteractionResult shoot(Level level, ServerPlayer player, InteractionHand hand, ItemStack musketStack) {
        ItemStack oppositeHandItem = hand == InteractionHand.MAIN_HAND
                ? player.getOffhandItem()
                : player.getMainHandItem();

        // Firing needs the other hand to be empty, so a musket that was loaded from the off hand
        // still needs that hand cleared before it can fire.
        if (!oppositeHandItem.isEmpty()) {
            return InteractionResult.CONSUME;
        }

        // Seal is read once and used for the water, jam and misfire checks below.
        boolean sealed = hasEnchantment(musketStack, (ServerLevel) level, ModEnchantments.SEAL);

        // underwater flooding
        if (player.isEyeInFluid(FluidTags.WATER) && !sealed) {
            return jam(level, player, musketStack);
        }

        // jam probability in rain/thunder
        if (rollJammed(level, player, sealed)) {
            return jam(level, player, musketStack);
        }

        // misfire
        if (rollMisfire(level, player, sealed)) {
            return misfire(level, player, musketStack);
        }

        boolean scattershot = level instanceof ServerLevel
                && musketStack.getEnchantments().keySet().stream().anyMatch(key -> key.is(ModEnchantments.SCATTERSHOT));

        Vec3 look = player.getLookAngle();
        // Computed even for scattershot, whose pellets ignore it.
        float divergence = calculateDivergence(level, player, musketStack);

        if (scattershot) {
            // Six balls, each launched separately with the fixed scattershot speed and divergence.
            for (int i = 0; i < 6; i++) {
                LeadBallEntity ball = new LeadBallEntity(level, player, true);
                // The spawn point is 0.75 blocks along the look vector from just below eye height,
                // in front of the player's face.
                ball.setPos(player.getX() + look.x * 0.75, player.getEyeY() - 0.12 + look.y * 0.75, player.getZ() + look.z * 0.75);
                ball.shootFromPlayer(player, SCATTERSHOT_SPEED, SCATTERSHOT_DIVERGENCE);
                level.addFreshEntity(ball);
            }
        } else {
            LeadBallEntity ball = new LeadBallEntity(level, player, false);
            ball.setPos(player.getX() + look.x * 0.75, player.getEyeY() - 0.12 + look.y * 0.75, player.getZ() + look.z * 0.75);
            ball.shootFromPlayer(player, PROJECTILE_SPEED, divergence);
            level.addFreshEntity(ball);
        }

        if (level instanceof ServerLevel serverLevel) {
            spawnMuzzleSmoke(serverLevel, player, look);
            // Rain makes the shot cost more durability, for example 16 + 2 = 18 for a wet
            // scattershot with light fouling.
            boolean wet = wetShot(level, player, musketStack);
            int durabilityDamage;

            if (scattershot) {
                durabilityDamage = wet ? SCATTERSHOT_WET_DURABILITY : SCATTERSHOT_DURABILITY;
            } else {
                durabilityDamage = wet ? WET_SHOT_DURABILITY : NORMAL_SHOT_DURABILITY;
            }

            if (getFouling(musketStack) == MusketFouling.LIGHT) {
                durabilityDamage += LIGHT_FOULED_EXTRA_DURABILITY;
            }

            damageMusket(player, hand, musketStack, durabilityDamage);
        }

        // Counted before the state reset and whether or not durability was taken, so creative-mode
        // shots also foul the barrel.
        afterSuccessfulShot(musketStack, player);

        level.playSound(null, player.blockPosition(), ModSounds.MUSKET_FIRE, SoundSource.PLAYERS, 1.45F, 0.92F);
        level.gameEvent(player, ModGameEvents.MUSKET_FIRE, player.position());

        // hurtAndBreak can break the musket and leave the stack empty; state and cooldown are
        // reset only if the musket survived.
        if (!musketStack.isEmpty()) {
            setState(musketStack, MusketState.UNLOADED);
            musketStack.remove(DataComponents.USE_COOLDOWN);
            clearVisualCooldown(musketStack);
        }

        return InteractionResult.SUCCESS;
    }

    private void afterSuccessfulShot(ItemStack stack, ServerPlayer player) {
        MusketFouling fouling = getFouling(stack);

        // Once fouling is heavy the countdown stops until the musket is cleaned.
        if (fouling == MusketFouling.HEAVY) {
            return;
        }

        // -1 marks a missing countdown, which is rolled fresh; 75 is only a fallback in case the
        // component still cannot be read.
        int shotsLeft = stack.getOrDefault(ModComponents.MUSKET_SHOTS_UNTIL_FOUL, -1);

        if (shotsLeft < 0) {
            initShotsUntilFoul(stack, player.getRandom());
            shotsLeft = stack.getOrDefault(ModComponents.MUSKET_SHOTS_UNTIL_FOUL, 75);
        }

        shotsLeft--;

        // When a countdown reaches zero, NONE moves to LIGHT with a new 20 to 40 roll, and LIGHT
        // moves to HEAVY with the countdown removed. For example, 1 shot left goes to 0 and
        // triggers this.
        if (shotsLeft <= 0) {
            if (fouling == MusketFouling.NONE) {
                setFouling(stack, MusketFouling.LIGHT);
                initShotsLightToHeavy(stack, player.getRandom());
            } else if (fouling == MusketFouling.LIGHT) {
                setFouling(stack, MusketFouling.HEAVY);
                stack.remove(ModComponents.MUSKET_SHOTS_UNTIL_FOUL);
            }
        } else {
            stack.set(ModComponents.MUSKET_SHOTS_UNTIL_FOUL, shotsLeft);
        }
    }

    private void damageMusket(ServerPlayer player, InteractionHand hand, ItemStack stack, int damageAmount) {
        // Creative mode, a zero or negative amount, or an empty stack takes no durability.
        if (player.getAbilities().instabuild
                || damageAmount <= 0
                || stack.isEmpty()) {
            return;
        }

        // hurtAndBreak applies enchantments such as Unbreaking, which can reduce the damage down
        // to zero.
        stack.hurtAndBreak(
                damageAmount,
                player,
                hand
        );
    }

    /**
     * Example: rain while standing still and not crouching gives 0.05 + 0.01 = 0.06, and thunder
     * while moving with light fouling gives 0.065 + 0.1 + 0.015 = 0.18.
     */
    private float calculateDivergence(Level level, ServerPlayer player, ItemStack musketStack) {
        boolean sealed = hasEnchantment(musketStack, (ServerLevel) level, ModEnchantments.SEAL);

        // sealed muskets ignore weather, stance and fouling penalties
        if (sealed) {
            return BASE_DIVERGENCE;
        }

        float base;

        if (level.isThundering() && level.isRainingAt(player.blockPosition())) {
            base = THUNDER_DIVERGENCE;
        } else if (level.isRainingAt(player.blockPosition())) {
            base = RAIN_DIVERGENCE;
        } else {
            base = BASE_DIVERGENCE;
        }

        if (!player.isCrouching()) {
            Vec3 vel = player.getDeltaMovement();
            // Only horizontal speed counts, so jumping or falling straight down adds no movement
            // penalty.
            double hsq = (vel.x * vel.x) + (vel.z * vel.z);
            base += (hsq > 0.001) ? MOVEMENT_DIVERGENCE_PENALTY : STANDING_DIVERGENCE_PENALTY;
        }

        if (getFouling(musketStack) == MusketFouling.LIGHT) {
            base += LIGHT_FOULED_DIVERGENCE_BONUS;
        }

        return base;
    }

    // a shot is wet when fired in rain without the seal enchantment
    private boolean wetShot(Level level, ServerPlayer player, ItemStack musketStack) {
        // Only affects the durability cost; the jam and misfire rolls check the weather
        // themselves.
        boolean sealed = hasEnchantment(musketStack, (ServerLevel) level, ModEnchantments.SEAL);

        if (sealed) {
            return false;
        }
        return level.isRainingAt(player.blockPosition());
    }

    // smoke from the muzzle when fired
    private void spawnMuzzleSmoke(ServerLevel level, ServerPlayer player, Vec3 look) {
        // The smoke appears 1.15 blocks along the look vector, past the 0.75-block spawn point of
        // the balls.
        double smokeX = player.getX() + look.x * 1.15;
        double smokeY = player.getEyeY() - 0.12 + look.y * 1.15;
        double smokeZ = player.getZ() + look.z * 1.15;

        // 34 smoke particles with a 0.14 spread, plus 10 poof particles with a tighter 0.09
        // spread.
        level.sendParticles(ParticleTypes.SMOKE, smokeX, smokeY, smokeZ, 34, 0.14, 0.14, 0.14, 0.035);
        level.sendParticles(ParticleTypes.POOF, smokeX, smokeY, smokeZ, 10, 0.09, 0.09, 0.09, 0.02);
    }

    /**
     * Returns the live hand stack, so a shrink on the result removes items from the player's hand.
     * The main hand is checked first, and EMPTY means neither hand holds the item.
     */
    private ItemStack findItemInHands(Player player, Item item) {
        ItemStack mainHand = player.getMainHandItem();

        if (mainHand.is(item)) {
            return mainHand;
        }

        ItemStack offHand = player.getOffhandItem();

        if (offHand.is(item)) {
            return offHand;
        }

        return ItemStack.EMPTY;
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        // Runs every tick in any slot, so stacks that arrive without components get them whether
        // or not they are held.
        ensureStateComponent(stack);

        if (entity instanceof ServerPlayer player) {
            cancelReloadIfMusketIsNoLongerHeld(player, stack);
        }

        super.inventoryTick(stack, level, entity, slot);
    }

    /**
     * Stops a timed action when the musket leaves both hands, so a reload cannot finish in the
     * inventory.
     */
    private void cancelReloadIfMusketIsNoLongerHeld(ServerPlayer player, ItemStack stack) {
        if (!isMusketStack(stack)) {
            return;
        }

        MusketState state = getState(stack);

        if (!state.isActiveFrame()) {
            return;
        }

        // Compares by identity, so a second musket in hand does not keep this stack's reload
        // going.
        boolean heldInMainHand = player.getMainHandItem() == stack;
        boolean heldInOffHand = player.getOffhandItem() == stack;

        if (heldInMainHand || heldInOffHand) {
            return;
        }

        // The cooldown and overlay are cleared whether or not the manager was tracking this stack;
        // if it was not, the frame is reverted to its base state here.
        boolean cancelled = MusketReloadManager.cancelReloadFor(player, stack);

        UseCooldown cd = stack.get(DataComponents.USE_COOLDOWN);
        if (cd != null && cd.cooldownGroup().isPresent()) {
            player.getCooldowns().removeCooldown(cd.cooldownGroup().get());
        }

        stack.remove(DataComponents.USE_COOLDOWN);
        clearVisualCooldown(stack);

        if (!cancelled) {
            setState(stack, state.baseState());
        }
    }

    // no custom use animation
    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    // no use duration; timing is handled by the reload manager
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    // tooltip
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay displayComponent, Consumer<Component> textConsumer, TooltipFlag type) {
        // Frames show the label of their base state, and the translation key is built from the
        // state's id.
        MusketState state = getState(stack).baseState();

        textConsumer.accept(
                Component.translatable("itemTooltip.norrirel.musket_state." + state.id())
                        .withStyle(ChatFormatting.GOLD)
        );

        MusketFouling fouling = getFouling(stack);

        if (fouling != MusketFouling.NONE) {
            // Heavy fouling is shown in red and light fouling in yellow.
            ChatFormatting color = fouling == MusketFouling.HEAVY ? ChatFormatting.RED : ChatFormatting.YELLOW;

            textConsumer.accept(
                    Component.translatable("itemTooltip.norrirel.musket_fouling." + fouling.id())
                            .withStyle(color)
            );
        }
    }

    public static void ensureStateComponent(ItemStack stack) {
        // Non-musket and empty stacks are skipped.
        if (stack.isEmpty() || !stack.is(ModItems.MUSKET)) {
            return;
        }

        // A missing state is set to DEFAULT; a state with missing model data is written again,
        // which only rebuilds the model data.
        if (stack.get(ModComponents.MUSKET_STATE) == null) {
            setState(stack, MusketState.DEFAULT);
        } else if (stack.get(DataComponents.CUSTOM_MODEL_DATA) == null) {
            setState(stack, getState(stack));
        }

        // Seeds a fixed 75-shot countdown. While fouling is heavy this value is not counted down,
        // and cleaning replaces it with a random roll.
        if (stack.get(ModComponents.MUSKET_SHOTS_UNTIL_FOUL) == null) {
            stack.set(ModComponents.MUSKET_SHOTS_UNTIL_FOUL, 75);
        }
    }

    public static MusketState getState(ItemStack stack) {
        // Non-musket stacks read as DEFAULT, and a missing component reads as DEFAULT's id.
        if (stack.isEmpty() || !stack.is(ModItems.MUSKET)) {
            return MusketState.DEFAULT;
        }

        return MusketState.byId(stack.getOrDefault(
                ModComponents.MUSKET_STATE,
                MusketState.DEFAULT.id()
        ));
    }

    public static void setState(ItemStack stack, MusketState state) {
        if (stack.isEmpty() || !stack.is(ModItems.MUSKET)) {
            return;
        }

        // Every state write also rebuilds the model data, so the client model stays in step.
        stack.set(ModComponents.MUSKET_STATE, state.id());
        updateModelData(stack, state);
    }

    private static void updateModelData(ItemStack stack, MusketState state) {
        // Float 0 holds the state's model value and float 1 holds the fouling level; setFouling
        // stores the fouling before calling this, so the new level is picked up.
        float foulingFloat = getFouling(stack).level();

        stack.set(
                DataComponents.CUSTOM_MODEL_DATA,
                new CustomModelData(
                        List.of(state.modelData(), foulingFloat),
                        List.of(),
                        List.of(),
                        List.of()
                )
        );
    }

    /**
     * Records when the action began and how long it lasts, so the client can draw the hotbar
     * overlay.
     */
    private static void setVisualCooldown(Level level, ItemStack stack, int ticks) {
        stack.set(ModComponents.MUSKET_COOLDOWN_START, level.getGameTime());
        stack.set(ModComponents.MUSKET_COOLDOWN_DURATION, ticks);
    }

    /**
     * The overlay needs both the start time and the duration to be present.
     */
    public static boolean hasVisualCooldown(ItemStack stack) {
        return isMusketStack(stack)
                && stack.get(ModComponents.MUSKET_COOLDOWN_START) != null
                && stack.get(ModComponents.MUSKET_COOLDOWN_DURATION) != null;
    }

    public static void clearVisualCooldown(ItemStack stack) {
        // No musket check here; removing components that are absent changes nothing.
        stack.remove(ModComponents.MUSKET_COOLDOWN_START);
        stack.remove(ModComponents.MUSKET_COOLDOWN_DURATION);
    }

    public static boolean isMusketStack(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ModItems.MUSKET);
    }

    public static boolean isFullCockedStack(ItemStack stack) {
        // Compares the base state, so any frame whose base is FULL_COCKED also counts.
        return isMusketStack(stack) && getState(stack).baseState() == MusketState.FULL_COCKED;
    }
}
