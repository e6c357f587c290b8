package com.elvitro.config;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live values of one schema. Values start at the defaults; a bound store loads and saves
 * them. The client and server threads may both read it, so the values sit in a concurrent map
 * and schema order comes from the schema.
 */
public final class CamelotConfig {

    private final ConfigSchema schema;
    private final boolean synced;
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private volatile ConfigStore store;

    public CamelotConfig(ConfigSchema schema, boolean synced) {
        this.schema = schema;
        this.synced = synced;
        for (ConfigOption option : schema.options()) set(option.key(), option.defaultValue());
    }

    public String namespace() {
        return schema.namespace();
    }

    public ConfigScope scope() {
        return schema.scope();
    }

    public ConfigSchema schema() {
        return schema;
    }

    /** Whether the server sends this config to clients. */
    public boolean synced() {
        return synced;
    }

    public void bind(ConfigStore store) {
        this.store = store;
    }

    public void load() {
        ConfigStore current = store;
        if (current != null) current.load().forEach(this::set);
    }

    public void save() {
        ConfigStore current = store;
        if (current == null) return;
        Map<String, Object> ordered = new LinkedHashMap<>();
        for (ConfigOption option : schema.options()) ordered.put(option.key(), values.get(option.key()));
        current.save(ordered);
    }

    /** Loads from the store when it changed since the last load or save; says whether it did. */
    public boolean reload() {
        ConfigStore current = store;
        if (current == null || !current.changed()) return false;
        load();
        return true;
    }

    /**
     * Takes a raw TOML value. A value of the wrong kind, or a SELECT name that is no constant,
     * becomes the default; unknown keys are ignored.
     */
    public void set(String key, Object value) {
        for (ConfigOption option : schema.options()) {
            if (option.key().equals(key)) values.put(key, accept(option, value));
        }
    }

    public boolean getBool(String key) {
        return (Boolean) values.get(key);
    }

    public int getInt(String key) {
        return (Integer) values.get(key);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    @SuppressWarnings("unchecked")
    public List<String> getList(String key) {
        return (List<String>) values.get(key);
    }

    /** Every value as text, in schema order; list items are joined by newlines. */
    public Map<String, String> snapshot() {
        Map<String, String> texts = new LinkedHashMap<>();
        for (ConfigOption option : schema.options()) {
            Object value = values.get(option.key());
            texts.put(option.key(), option.type() == ConfigOption.Type.STRING_LIST
                    ? String.join("\n", getList(option.key())) : String.valueOf(value));
        }
        return texts;
    }

    /** Applies a snapshot received over the network; nothing is saved. */
    public void applyRemote(Map<String, String> texts) {
        for (ConfigOption option : schema.options()) {
            String text = texts.get(option.key());
            if (text != null) set(option.key(), parse(option.type(), text));
        }
    }

    private static Object accept(ConfigOption option, Object value) {
        Object fallback = option.defaultValue();
        return switch (option.type()) {
            case BOOLEAN -> value instanceof Boolean ? value : fallback;
            // A loader that keeps the switch as a boolean hands it in as one.
            case SWITCH -> value instanceof Boolean on ? (Object) (on ? 1 : 0)
                    : value instanceof Number number ? (Object) number.intValue() : fallback;
            case SELECT -> value instanceof String name && isConstant(option.enumType(), name) ? value : fallback;
            case STRING_LIST -> List.copyOf((List<?>) (isStringList(value) ? value : fallback));
        };
    }

    private static boolean isConstant(Class<?> type, String name) {
        return type != null && type.isEnum()
                && Arrays.stream(type.getEnumConstants()).anyMatch(c -> ((Enum<?>) c).name().equals(name));
    }

    private static boolean isStringList(Object value) {
        return value instanceof List<?> list && list.stream().allMatch(String.class::isInstance);
    }

    // Text that is no value of the type is handed on as it is, so set repairs it to the default.
    private static Object parse(ConfigOption.Type type, String text) {
        return switch (type) {
            case BOOLEAN -> text.equals("true") || text.equals("false") ? (Object) Boolean.valueOf(text) : text;
            case SWITCH -> text.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(text) : text;
            case SELECT -> text;
            case STRING_LIST -> text.isEmpty() ? List.of() : List.of(text.split("\n", -1));
        };
    }
}
