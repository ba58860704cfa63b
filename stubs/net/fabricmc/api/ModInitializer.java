// Stand-in for Fabric Loader: the "main" entrypoint type, run once when the game boots.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
