package com.elvitro.platform;

import net.fabricmc.loader.api.FabricLoader;

/** Whether an optional mod is installed. */
public final class ModPresence {

    private ModPresence() {}

    public static boolean isLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }
}
