package com.elvitro.config;

/**
 * One option of a schema. The default is a Boolean (BOOLEAN), an Integer (SWITCH), the name of a
 * constant of {@code enumType} (SELECT) or a List of Strings (STRING_LIST). {@code comment} and
 * {@code legacyKey} may be null; {@code gui} says whether config screens show the option.
 */
public record ConfigOption(String key, Type type, Object defaultValue, String comment,
                           String legacyKey, Class<?> enumType, boolean gui) {

    public enum Type {
        BOOLEAN,
        /** An on/off value kept as an int: 0 is off. */
        SWITCH,
        SELECT,
        STRING_LIST
    }
}
