// Stand-in for Fabric Loader, read from system properties: fabric.mods lists the loaded mod ids
// (comma-separated), fabric.configDir is the config dir (else ./config), fabric.side is client
// or server (else client).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String modId) {
        return List.of(System.getProperty("fabric.mods", "").split(",")).contains(modId);
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.configDir", "config"));
    }

    public EnvType getEnvironmentType() {
        return "server".equals(System.getProperty("fabric.side")) ? EnvType.SERVER : EnvType.CLIENT;
    }
}
