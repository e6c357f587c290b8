package com.elvitro.fabric;

import com.elvitro.Camelot;
import com.elvitro.config.CamelotConfig;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.config.ConfigScope;
import com.elvitro.config.TomlStore;
import com.elvitro.ui.ConfigScreens;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Binds configs to TOML files in Fabric's config dir, migrating the older single namespace.toml
 * file, and gives the namespace its Cloth screen on the client.
 */
public final class FabricConfigs {

    private FabricConfigs() {}

    /** Every config in one call belongs to the first config's namespace. */
    public static void register(CamelotConfig... configs) {
        if (configs.length == 0) return;
        Path dir = FabricLoader.getInstance().getConfigDir();
        String namespace = configs[0].namespace();
        Path legacy = dir.resolve(namespace + ".toml");
        boolean client = FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;

        List<CamelotConfig> bound = new ArrayList<>();
        for (CamelotConfig config : configs) {
            if (config.scope() == ConfigScope.CLIENT && !client) continue;
            config.bind(new TomlStore(dir, config.schema(), legacy));
            config.load();
            CamelotConfigs.register(config);
            bound.add(config);
        }
        // Every store has read the legacy file by now; it goes once a new file stands in its place.
        if (bound.stream().anyMatch(config -> Files.exists(dir.resolve(config.schema().fileName())))) {
            try {
                Files.deleteIfExists(legacy);
            } catch (IOException e) {
                Camelot.LOG.error("Failed to delete {}", legacy, e);
            }
        }

        if (client) ConfigScreens.register(namespace, parent -> ClothScreens.create(parent, bound));
    }
}
