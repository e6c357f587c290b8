package com.elvitro.neoforge;

import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.elvitro.config.ConfigStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A config kept in a NeoForge spec: enums are kept as constants and switches as booleans, the
 * config sees names and 1/0. NeoForge reloads the file and its config screen writes the values,
 * so a change shows as spec values that differ from those last loaded or saved here.
 */
final class NeoConfigStore implements ConfigStore {

    private final ModConfigSpec spec;
    private final Map<String, ModConfigSpec.ConfigValue<?>> entries;
    private final ConfigSchema schema;
    @SuppressWarnings("rawtypes")
    private final Map<String, Class<? extends Enum>> enums;
    private Map<String, Object> seen;

    @SuppressWarnings("rawtypes")
    NeoConfigStore(ModConfigSpec spec, Map<String, ModConfigSpec.ConfigValue<?>> entries,
                   ConfigSchema schema, Map<String, Class<? extends Enum>> enums) {
        this.spec = spec;
        this.entries = entries;
        this.schema = schema;
        this.enums = enums;
    }

    @Override
    public synchronized Map<String, Object> load() {
        seen = read();
        return seen;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized void save(Map<String, Object> values) {
        for (ConfigOption option : schema.options()) {
            Object value = values.get(option.key());
            if (value == null) continue;
            ModConfigSpec.ConfigValue entry = entries.get(option.key());
            entry.set(switch (option.type()) {
                case SWITCH -> (Integer) value != 0;
                case SELECT -> Enum.valueOf(enums.get(option.key()), (String) value);
                default -> value;
            });
        }
        spec.save();
        seen = read();
    }

    @Override
    public synchronized boolean changed() {
        return !read().equals(seen);
    }

    private Map<String, Object> read() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (ConfigOption option : schema.options()) {
            Object value = entries.get(option.key()).get();
            values.put(option.key(), switch (option.type()) {
                case SWITCH -> (Boolean) value ? 1 : 0;
                case SELECT -> ((Enum<?>) value).name();
                case STRING_LIST -> List.copyOf((List<?>) value);
                default -> value;
            });
        }
        return values;
    }
}
