/*
 * Keeps one schema's values in its own TOML file and seeds that file from an older shared file the
 * first time it is missing. load reads the new file when it exists; otherwise it takes each option
 * from the legacy file by key, then by legacyKey, then the default, and writes the result through
 * save. load and save both record the file's modified time in seen, and changed compares against
 * it.
 */
package com.elvitro.config;

import com.elvitro.Camelot;
import com.elvitro.io.Toml;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.LinkedHashMap;
import java.util.Map;

/** A config kept in {@code <dir>/<namespace>-<suffix>.toml}, with the older single file as legacy. */
public final class TomlStore implements ConfigStore {

    private final Path file;
    private final ConfigSchema schema;
    private final Path legacy;
    /**
     * Null until a load or save records it, so changed reports true before then.
     */
    private FileTime seen;

    public TomlStore(Path dir, ConfigSchema schema, Path legacy) {
        this.file = dir.resolve(schema.fileName());
        this.schema = schema;
        this.legacy = legacy;
    }

    @Override
    public Map<String, Object> load() {
        try {
            if (Files.exists(file)) {
                seen = Files.getLastModifiedTime(file);
                return Toml.parse(Files.readString(file));
            }
            Map<String, Object> old = legacy != null && Files.exists(legacy)
                    ? Toml.parse(Files.readString(legacy)) : Map.of();
            Map<String, Object> values = new LinkedHashMap<>();
            for (ConfigOption option : schema.options()) {
                Object raw = old.get(option.key());
                // Example: legacy text oldLevel = 4 with no level key gives level 4.
                if (raw == null && option.legacyKey() != null) raw = old.get(option.legacyKey());
                values.put(option.key(), raw != null ? raw : option.defaultValue());
            }
            // The new file is written at once with every option, so the legacy file can go.
            save(values);
            return values;
        } catch (IOException e) {
            Camelot.LOG.error("Failed to load {}", file, e);
            // On an I/O error the config gets no values and keeps the ones it held.
            return Map.of();
        }
    }

    @Override
    public void save(Map<String, Object> values) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, Toml.write(schema, values));
            seen = Files.getLastModifiedTime(file);
        } catch (IOException e) {
            Camelot.LOG.error("Failed to save {}", file, e);
        }
    }

    @Override
    public boolean changed() {
        try {
            return !Files.getLastModifiedTime(file).equals(seen);
        } catch (IOException e) {
            // A missing file changed too: loading writes it again.
            return true;
        }
    }
}
