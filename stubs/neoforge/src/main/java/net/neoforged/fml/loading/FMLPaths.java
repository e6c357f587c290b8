// Stand-in for FML's FMLPaths: the config dir is the system property fml.configDir, else ./config.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("fml.configDir", "config"));
    }
}
