// Stand-in for Fabric Loader: the "client" entrypoint type, run when the client starts.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
