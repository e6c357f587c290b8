/*
 * Registers Camelot configs with NeoForge's config system for one mod. For each config, register
 * first imports values from an old namespace.toml file. It then rewrites the config's own file if
 * any stored value changes when passed through CamelotConfig.set. Next it builds a ModConfigSpec
 * from the schema, binds a NeoConfigStore over that spec to the config, and registers it with
 * CamelotConfigs and the mod container. Client-scoped configs are skipped where the client class
 * cannot be loaded. Afterwards the legacy file may be deleted, and on a client the config screens
 * are installed.
 */
package com.elvitro.neoforge;

import com.elvitro.Camelot;
import com.elvitro.config.CamelotConfig;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.config.ConfigEnums;
import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.elvitro.config.ConfigScope;
import com.elvitro.io.Toml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class NeoConfigs {

    private NeoConfigs() {}

    public static void register(CamelotConfig... configs) {
        // An empty call does nothing; otherwise the first config's namespace is used for the mod
        // lookup and the legacy file name, so every config in one call is treated as belonging to
        // that mod.
        if (configs.length == 0) return;
        String namespace = configs[0].namespace();
        ModContainer container = ModList.get().getModContainerById(namespace).orElse(null);
        if (container == null) {
            Camelot.LOG.error("No mod container for {}, configs not registered", namespace);
            return;
        }

        boolean client = isClient();
        List<String> fileNames = new ArrayList<>();
        for (CamelotConfig config : configs) {
            if (config.scope() == ConfigScope.CLIENT && !client) continue;
            ModConfig.Type type = type(config.scope());
            String fileName = config.schema().fileName();

            // Import runs first, so a file just written from legacy values is then checked by the
            // repair pass.
            importLegacy(config, fileName);
            repairInvalidValues(config);

            ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
            Map<String, ModConfigSpec.ConfigValue<?>> entries = new LinkedHashMap<>();
            // Maps SELECT option keys to their enum class, handed to the store together with the
            // spec values.
            Map<String, Class<? extends Enum>> enums = new LinkedHashMap<>();
            defineAll(builder, config.schema(), entries, enums);
            ModConfigSpec spec = builder.build();

            config.bind(new NeoConfigStore(spec, entries, config.schema(), enums));
            CamelotConfigs.register(config);
            container.registerConfig(type, spec, fileName);
            // Recorded so deleteLegacy can tell whether any new file exists.
            fileNames.add(fileName);
        }
        deleteLegacy(namespace, fileNames);

        if (client) NeoConfigScreens.install(namespace, container);
    }

    private static ModConfig.Type type(ConfigScope scope) {
        // Non-client scopes map to the first of SYNCED, COMMON, SERVER, LOCAL that the loaded
        // ModConfig.Type defines.
        return scope == ConfigScope.CLIENT ? constant("CLIENT")
                : constant("SYNCED", "COMMON", "SERVER", "LOCAL");
    }

    // Returns the first of the given names that exists as a ModConfig.Type constant.
    private static ModConfig.Type constant(String... names) {
        for (String name : names) {
            try { return ModConfig.Type.valueOf(name); } catch (IllegalArgumentException ignored) { }
        }
        throw new IllegalStateException("Unsupported ModConfig.Type: " + String.join("/", names));
    }

    private static boolean isClient() {
        try {
            // Loading the client entry class succeeds only where client code is present, which
            // tells a physical client from a dedicated server.
            Class.forName("net.minecraft.client.Minecraft");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void defineAll(ModConfigSpec.Builder builder, ConfigSchema schema,
                                  Map<String, ModConfigSpec.ConfigValue<?>> entries,
                                  Map<String, Class<? extends Enum>> enums) {
        for (ConfigOption option : schema.options()) {
            // Comment and translation are builder state applied to the next define call, so they
            // must come before it.
            if (option.comment() != null) builder.comment(option.comment());
            builder.translation(schema.labelKey(option));
            @SuppressWarnings("rawtypes")
            Class<? extends Enum> enumType = ConfigEnums.of(schema.namespace(), option.key(), option.enumType());
            // Only a non-null enum class is recorded.
            if (enumType != null) enums.put(option.key(), enumType);
            entries.put(option.key(), define(builder, option, enumType));
        }
    }

    private static ModConfigSpec.ConfigValue<?> define(ModConfigSpec.Builder builder, ConfigOption option,
                                                       @SuppressWarnings("rawtypes") Class<? extends Enum> enumType) {
        // SWITCH is stored as a boolean that is true when its integer default is non-zero, e.g.
        // default 1 gives true and 0 gives false; SELECT's default string must name a constant of
        // enumType, or Enum.valueOf throws.
        return switch (option.type()) {
            case BOOLEAN -> builder.define(option.key(), (Boolean) option.defaultValue());
            case SWITCH -> builder.define(option.key(), (Integer) option.defaultValue() != 0);
            case SELECT -> builder.defineEnum(option.key(),
                    Enum.valueOf(enumType, (String) option.defaultValue()));
            // List entries must be Strings, and "" is the value supplied for newly added elements.
            case STRING_LIST -> builder.defineList(option.key(), (List) option.defaultValue(),
                    () -> "", element -> element instanceof String);
            // The exception propagates out of register and stops the rest of the call.
            default -> throw new IllegalArgumentException("Unsupported option type: " + option.type());
        };
    }

    private static void importLegacy(CamelotConfig config, String fileName) {
        Path dir = FMLPaths.CONFIGDIR.get();
        Path file = dir.resolve(fileName);
        Path legacy = dir.resolve(config.schema().namespace() + ".toml");
        // Runs only when the per-config file is missing and namespace.toml exists, so an existing
        // new file is never overwritten.
        if (Files.exists(file) || !Files.exists(legacy)) return;

        try {
            Map<String, Object> parsed = Toml.parse(Files.readString(legacy));
            Map<String, Object> values = new LinkedHashMap<>();
            for (ConfigOption option : config.schema().options()) {
                Object raw = parsed.get(option.key());
                // Each option is looked up under its current key first, then under its legacyKey.
                if (raw == null && option.legacyKey() != null) raw = parsed.get(option.legacyKey());
                if (raw != null) config.set(option.key(), raw);
                // Every option is written, taking the config's value after set, so options absent
                // from the legacy file keep whatever value the config already held.
                values.put(option.key(), value(config, option));
            }
            Files.createDirectories(dir);
            Files.writeString(file, Toml.write(config.schema(), values));
        } catch (Exception e) {
            // Parse or IO failures are logged and registration continues without the import.
            Camelot.LOG.error("Failed to import {}", legacy, e);
        }
    }

    private static void repairInvalidValues(CamelotConfig config) {
        Path file = FMLPaths.CONFIGDIR.get().resolve(config.schema().fileName());
        if (!Files.exists(file)) return;
        try {
            Map<String, Object> parsed = Toml.parse(Files.readString(file));
            boolean dirty = false;
            for (ConfigOption option : config.schema().options()) {
                Object raw = parsed.get(option.key());
                if (raw == null) continue;
                config.set(option.key(), raw);
                // Values are compared as strings, e.g. if raw is 1 for a SWITCH and the config
                // then reports a non-zero int, value gives true, "true" differs from "1", and the
                // file is rewritten in boolean form.
                if (!String.valueOf(value(config, option)).equals(String.valueOf(raw))) dirty = true;
            }
            if (dirty) {
                Map<String, Object> clean = new LinkedHashMap<>();
                // The rewrite covers all options, not only the changed ones, using the config's
                // current values.
                for (ConfigOption option : config.schema().options()) clean.put(option.key(), value(config, option));
                Files.writeString(file, Toml.write(config.schema(), clean));
            }
        } catch (Exception e) {
            Camelot.LOG.error("Failed to repair {}", file, e);
        }
    }

    // Removes the old single-file config once at least one new config file exists.
    private static void deleteLegacy(String namespace, List<String> written) {
        Path dir = FMLPaths.CONFIGDIR.get();
        if (written.stream().noneMatch(name -> Files.exists(dir.resolve(name)))) return;
        try {
            Files.deleteIfExists(dir.resolve(namespace + ".toml"));
        } catch (Exception ignored) { }
    }

    private static Object value(CamelotConfig config, ConfigOption option) {
        // Converts an option's current config value into the form written to the TOML file;
        // unknown types fall back to the default.
        return switch (option.type()) {
            case BOOLEAN -> config.getBool(option.key());
            // The spec defines a switch as a boolean, so the file must hold one.
            case SWITCH -> config.getInt(option.key()) != 0;
            case SELECT -> config.getString(option.key());
            // The list is copied into a new ArrayList before it is written.
            case STRING_LIST -> new ArrayList<>(config.getList(option.key()));
            default -> option.defaultValue();
        };
    }
}
