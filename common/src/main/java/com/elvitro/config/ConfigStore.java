package com.elvitro.config;

import java.util.Map;

/** Where a config's values are kept: a TOML file, or a loader's own config spec. */
public interface ConfigStore {

    /** The stored values by key. */
    Map<String, Object> load();

    /** Stores every value. */
    void save(Map<String, Object> values);

    /** Whether the stored values changed since this store last loaded or saved them. */
    boolean changed();
}
