// Stand-in for the Minecraft client: run() boots an integrated game (server and client in one JVM, one player);
// tick() advances both sides.
package net.minecraft.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public Gui gui;
    public GameRenderer gameRenderer;
    private MinecraftServer server;

    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return this.server;
    }

    public void run() {
        instance = this;
        FabricLoaderImpl.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        this.server = new MinecraftServer();
        this.server.loadLevel();
        ServerPlayer serverPlayer = new ServerPlayer(this.server, this.server.overworld());
        this.server.getPlayerList().placeNewPlayer(serverPlayer);

        this.level = new ClientLevel(this.server.registryAccess());
        this.player = new LocalPlayer(this.level, serverPlayer.getUUID(), serverPlayer.getInventory());
        this.level.addFreshEntity(this.player);
        this.server.overworld().setSpawnListener(this.level::addSpawnedCopy);
        this.gui = new Gui(this);
        this.gameRenderer = new GameRenderer(this);
        // Client initializers find the level and player already set; in the game both entrypoint
        // kinds run as the client starts, before any world.
        FabricLoaderImpl.invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
    }

    public void tick() {
        this.server.tickServer();
        this.level.tick();
        this.level.setGameTime(this.server.overworld().getGameTime());
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Always 320 by 240, where the game uses the window's scaled size.
            screen.init(this, 320, 240);
        }
    }
}
