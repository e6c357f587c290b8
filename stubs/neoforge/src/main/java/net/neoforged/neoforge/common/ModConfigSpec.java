// Stand-in for NeoForge's ModConfigSpec: typed values kept in a TOML file through night-config.
// A value that fails its check when the file is read is corrected to its default, and the file
// is written again.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Holds each defined value under its path in definition order: acceptConfig fills them from the
 * TOML file, falling back to defaults, and save writes them back with their comments. Unlike
 * NeoForge, where reading a value before its config is loaded throws, get here returns the
 * default.
 */
public final class ModConfigSpec {

    private final Map<String, ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    /** Reads the file, or writes it with the defaults when it is missing. */
    public synchronized void acceptConfig(Path file) {
        this.file = file;
        try {
            boolean valid = Files.exists(file);
            if (valid) {
                UnmodifiableConfig read = new TomlParser().parse(Files.readString(file));
                // Each path is looked up as one key, so a dotted name is not split into nested
                // tables as NeoForge does.
                for (ConfigValue<?> value : values.values()) valid &= value.read(read.get(List.of(value.path)));
            }
            if (!valid) save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void save() {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values.values()) {
            out.set(List.of(value.path), value.get() instanceof Enum<?> constant ? constant.name() : value.get());
            if (value.comment != null) out.setComment(List.of(value.path), " " + value.comment);
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, new TomlWriter().writeToString(out));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class ConfigValue<T> {

        private final String path;
        private final String comment;
        private final String translation;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final Function<Object, T> reader;
        private volatile T value;

        ConfigValue(String path, String comment, String translation, T defaultValue,
                    Predicate<Object> validator, Function<Object, T> reader) {
            this.path = path;
            this.comment = comment;
            this.translation = translation;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.reader = reader;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public String getTranslationKey() {
            return translation;
        }

        private boolean read(Object raw) {
            boolean valid = raw != null && validator.test(raw);
            value = valid ? reader.apply(raw) : defaultValue;
            return valid;
        }
    }

    public static final class Builder {

        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment;
        private String translation;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder translation(String key) {
            this.translation = key;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(path, defaultValue, defaultValue.getClass()::isInstance, raw -> (T) raw);
        }

        public <V extends Enum<V>> ConfigValue<V> defineEnum(String path, V defaultValue) {
            Class<V> type = defaultValue.getDeclaringClass();
            return add(path, defaultValue, raw -> raw instanceof String name
                    && Arrays.stream(type.getEnumConstants()).anyMatch(c -> c.name().equals(name)),
                    raw -> Enum.valueOf(type, (String) raw));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(path, defaultValue, raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator),
                    raw -> (List<? extends T>) raw);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(new LinkedHashMap<>(values));
        }

        // The comment and translation key given before a define belong to that value.
        private <T> ConfigValue<T> add(String path, T defaultValue, Predicate<Object> validator,
                                       Function<Object, T> reader) {
            ConfigValue<T> value = new ConfigValue<>(path, comment, translation, defaultValue, validator, reader);
            values.put(path, value);
            comment = null;
            translation = null;
            return value;
        }
    }
}
