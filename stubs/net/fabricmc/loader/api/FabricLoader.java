package net.fabricmc.loader.api;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Fabric Loader's FabricLoader. */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Not in the loader: the ids of the loaded mods, filled by the example and tests. */
    public final Set<String> loadedMods = new HashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Answers from loadedMods alone, not from the mods actually found.
     */
    public boolean isModLoaded(String id) {
        return loadedMods.contains(id);
    }
}
