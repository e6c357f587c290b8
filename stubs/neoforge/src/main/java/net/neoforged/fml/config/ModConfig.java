// Stand-in for FML's ModConfig: a spec bound to its file in the config dir.
package net.neoforged.fml.config;

import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {

    private final Type type;
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    /** Reads the file into the spec, as NeoForge does at start and when the file changes. */
    public void load() {
        spec.acceptConfig(FMLPaths.CONFIGDIR.get().resolve(fileName));
    }

    public enum Type {
        COMMON,
        CLIENT
    }
}
