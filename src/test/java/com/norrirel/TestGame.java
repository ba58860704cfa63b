/*
 * Keeps one booted client in a static field, created when the class first loads, and reaches the
 * integrated server, its overworld and the server-side player through it. reset returns the shared
 * player and both levels to a known state so tests do not see each other's leftovers. tick
 * advances by whole client ticks, and fixedRandom makes every roll repeatable.
 */
package com.norrirel;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The stand-in game, booted once per test JVM as the example boots it, and reset before each test. */
public final class TestGame {
    /**
     * Class initialisation boots the game once per JVM, so every test class shares this instance
     * and its world.
     */
    public static final Minecraft CLIENT = boot();

    private TestGame() {
    }

    private static Minecraft boot() {
        Minecraft minecraft = new Minecraft();
        minecraft.run();
        return minecraft;
    }

    public static MinecraftServer server() {
        return CLIENT.getSingleplayerServer();
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    public static ServerPlayer player() {
        // Matches the client player's UUID, so both sides refer to one player.
        return server().getPlayerList().getPlayer(CLIENT.player.getUUID());
    }

    /** Empty hands at the origin looking along +z in clear weather, with nothing pending or recorded. */
    public static ServerPlayer reset() {
        ServerPlayer player = player();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            player.getInventory().setItem(slot, ItemStack.EMPTY);
        }
        player.getInventory().setSelectedSlot(0);
        player.getAbilities().instabuild = false;
        player.setShiftKeyDown(false);
        player.setPos(0.0, 0.0, 0.0);
        player.setYRot(0.0F);
        player.setXRot(0.0F);
        player.setDeltaMovement(Vec3.ZERO);
        player.setRandom(RandomSource.create(1L));
        level().setRaining(false);
        level().setThundering(false);
        server().setPvpAllowed(true);
        CLIENT.setScreen(null);
        // One tick lets the changes above take effect; sounds, particles, events and drops
        // produced during it are then wiped below.
        tick(1);
        for (Level level : List.of(level(), CLIENT.level)) {
            level.sounds.clear();
            level.particles.clear();
            level.gameEvents.clear();
            level.drops.clear();
            // Players survive so the shared player stays; any other entity in either level is
            // discarded.
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof Player)) {
                    entity.discard();
                }
            }
        }
        return player;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            CLIENT.tick();
        }
    }

    /** A random source whose every roll gives the same answers. */
    public static RandomSource fixedRandom(int nextInt, float nextFloat) {
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                // Clamped to bound - 1 so the answer stays below the bound; e.g. fixedRandom(5,
                // 0.5F).nextInt(3) returns 2.
                return Math.min(nextInt, bound - 1);
            }

            @Override
            public float nextFloat() {
                return nextFloat;
            }

            @Override
            public double nextGaussian() {
                return 0.0;
            }
        };
    }
}
