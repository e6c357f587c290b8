package com.elvitro.io;

import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads and writes the flat TOML files of the configs. */
public final class Toml {

    private Toml() {}

    /** Booleans, integers, strings and string arrays by key. */
    public static Map<String, Object> parse(String text) {
        return new LinkedHashMap<>(new TomlParser().parse(text).valueMap());
    }

    /** The values in schema order, each option's comment above it. */
    public static String write(ConfigSchema schema, Map<String, Object> values) {
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigOption option : schema.options()) {
            Object value = values.get(option.key());
            if (value == null) continue;
            // A path of one element, so a key with a dot stays one key.
            List<String> path = List.of(option.key());
            config.set(path, value);
            if (option.comment() != null) config.setComment(path, " " + option.comment());
        }
        return new TomlWriter().writeToString(config);
    }
}
