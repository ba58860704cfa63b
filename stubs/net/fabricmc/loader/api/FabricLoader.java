// Stand-in for Fabric Loader: the public loader API (only what the mod calls).
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    /** True when some fabric.mod.json on the class path has this id. */
    boolean isModLoaded(String id);
}
