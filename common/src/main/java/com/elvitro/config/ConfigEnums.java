package com.elvitro.config;

/** Checks a SELECT option's type before a loader defines the option with it. */
public final class ConfigEnums {

    private ConfigEnums() {}

    /** The enum class to define the option with, or null when the option has no type. */
    @SuppressWarnings("rawtypes")
    public static Class<? extends Enum> of(String namespace, String key, Class<?> type) {
        if (type == null) return null;
        if (!type.isEnum()) {
            throw new IllegalArgumentException(namespace + "." + key + " is not an enum: " + type.getName());
        }
        return type.asSubclass(Enum.class);
    }
}
