/*
 * Runs one musket cycle on the main hand by calling Item.use directly and advancing the game with
 * Minecraft.tick between steps, printing state, cooldown and durability after each. What the off
 * hand holds steers each use: four cartridges for the first, the stick moved out of inventory slot
 * 1 for the next two, and nothing for the last. tickUntil polls the state component of the very
 * ItemStack placed in the hand, so the local musket reference must stay that object. At the end it
 * prints the zombie's health and last damage type, then every sound and game event recorded by the
 * server and client levels.
 */
package com.norrirel.example;

import com.norrirel.item.ModItems;
import com.norrirel.item.MusketItem;
import com.norrirel.item.MusketState;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Boots the stand-in game with the mod loaded, then plays one musket cycle: load, ram, cock and
 * fire at a zombie three blocks ahead.
 */
public final class MusketExample {
    private MusketExample() {
    }

    public static void main(String[] args) {
        Minecraft minecraft = new Minecraft();
        minecraft.run();
        ServerLevel level = minecraft.getSingleplayerServer().overworld();
        // The server-side player is found by the client player's UUID, so the uses below act on
        // the server player in the server level.
        ServerPlayer player = minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID());
        // A fixed seed keeps the 1-in-300 misfire roll from spoiling the run.
        player.setRandom(RandomSource.create(1L));

        ItemStack musket = ModItems.newMusket(MusketState.UNLOADED);
        player.setItemInHand(InteractionHand.MAIN_HAND, musket);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.PAPER_CARTRIDGE, 4));
        // The stick waits in slot 1 until the ram step moves it to the off hand.
        player.getInventory().setItem(1, new ItemStack(Items.STICK));
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.setPos(0.0, 0.0, 3.0);
        level.addFreshEntity(zombie);
        print("start", player, musket);

        player.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(level, player, InteractionHand.MAIN_HAND);
        print("use with a cartridge (load)", player, musket);
        tickUntil(minecraft, musket, MusketState.LOADED);
        print("loaded", player, musket);

        // Copying the stick into the off hand and then emptying slot 1 leaves a single stick in
        // play.
        player.setItemInHand(InteractionHand.OFF_HAND, player.getInventory().getItem(1));
        player.getInventory().setItem(1, ItemStack.EMPTY);
        musket.getItem().use(level, player, InteractionHand.MAIN_HAND);
        print("use with a stick (ram)", player, musket);
        tickUntil(minecraft, musket, MusketState.RAMMED);
        print("rammed", player, musket);

        musket.getItem().use(level, player, InteractionHand.MAIN_HAND);
        print("use (cock)", player, musket);

        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        musket.getItem().use(level, player, InteractionHand.MAIN_HAND);
        print("use with the other hand empty (fire)", player, musket);
        // Stops on the first tick the zombie's health drops below 20, or after 20 ticks if nothing
        // hits it.
        for (int tick = 1; tick <= 20 && zombie.getHealth() == 20.0F; tick++) {
            minecraft.tick();
        }
        // getLastDamageSource is null when nothing struck the zombie, hence the fallback text.
        System.out.printf("zombie health: %.2f of 20, hit by %s%n", zombie.getHealth(),
                zombie.getLastDamageSource() == null ? "nothing" : zombie.getLastDamageSource().type().unwrapKey().orElseThrow().identifier());
        printRecords("server", level);
        printRecords("client", minecraft.level);
    }

    private static void tickUntil(Minecraft minecraft, ItemStack musket, MusketState state) {
        int ticks = 0;
        // The 200-tick cap ends the wait if the state is never reached; the printed count then
        // reads 200.
        while (MusketItem.getState(musket) != state && ticks < 200) {
            minecraft.tick();
            ticks++;
        }
        System.out.println("  ... " + ticks + " ticks");
    }

    private static void print(String step, ServerPlayer player, ItemStack musket) {
        System.out.printf("%-40s state=%-18s cooldown=%-5s durability=%d/%d%n", step, MusketItem.getState(musket).id(),
                player.getCooldowns().isOnCooldown(musket), musket.getMaxDamage() - musket.getDamageValue(), musket.getMaxDamage());
    }

    private static void printRecords(String side, Level level) {
        level.sounds.forEach(sound -> System.out.println(side + " sound: " + sound.sound().location() + " at " + sound.pos()));
        level.gameEvents.forEach(event -> System.out.println(side + " game event: "
                + event.event().unwrapKey().orElseThrow().identifier() + " at " + event.pos()));
    }
}
