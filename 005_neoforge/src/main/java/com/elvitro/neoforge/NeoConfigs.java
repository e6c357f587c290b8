/*
 * Binds each config to a TomlStore in the loader's config directory, loads it and registers it
 * with CamelotConfigs, then removes the old single-file config named after the namespace.
 * Client-scoped configs are skipped when the client classes are absent. On the client, the configs
 * bound in this call are also combined into one screen, which is opened from the Mods list
 * "Config" button.
 */
package com.elvitro.neoforge;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.config.ConfigScope;
import com.elvitro.config.TomlStore;
import com.elvitro.ui.ConfigScreens;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * NeoForge config wiring: binds configs to a {@link TomlStore}, registers them
 * for sync, and wires the Mods-screen "Config" button on the client.
 */
public final class NeoConfigs {

    private NeoConfigs() {
    }

    public static void register(CamelotConfig... configs) {
        // An empty call returns before touching the config directory; otherwise the first config's
        // namespace names both the legacy file and the mod container for the whole batch.
        if (configs.length == 0) return;
        Path dir = FMLPaths.CONFIGDIR.get();
        String namespace = configs[0].namespace();
        Path legacy = dir.resolve(namespace + ".toml");
        boolean client = isClient();

        List<CamelotConfig> bound = new ArrayList<>();
        for (CamelotConfig config : configs) {
            // Skipped client configs are never bound, loaded or registered, and they are left out
            // of the composed screen.
            if (config.scope() == ConfigScope.CLIENT && !client) continue;
            config.bind(new TomlStore(dir, config.schema(), legacy));
            config.load();
            CamelotConfigs.register(config);
            bound.add(config);
        }
        // The delete runs only after the loop, so every store is built and loaded while the legacy
        // file still exists.
        deleteLegacy(legacy);

        if (client) {
            ModContainer container = ModList.get().getModContainerById(namespace).orElse(null);
            // If no mod container matches the namespace, no screen is registered at all.
            if (container != null) {
                // Composed screen over all bound configs of this namespace.
                ConfigScreens.register(namespace, parent -> ClothScreens.create(parent, bound));
                container.registerExtensionPoint(IConfigScreenFactory.class,
                        (IConfigScreenFactory) (minecraft, parent) -> ConfigScreens.create(namespace, parent));
            }
        }
    }

    /**
     * Detects the client by whether the client's main class can be loaded; a
     * ClassNotFoundException means a dedicated server.
     */
    private static boolean isClient() {
        try {
            Class.forName("net.minecraft.client.Minecraft");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void deleteLegacy(Path legacy) {
        try {
            // A missing file is a no-op, and any failure to delete is swallowed.
            if (Files.exists(legacy)) Files.delete(legacy);
        } catch (Exception ignored) {
        }
    }
}
