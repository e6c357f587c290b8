package com.elvitro.config;

import java.util.Locale;

/** CLIENT configs live on the client alone; COMMON ones on the server, synced to clients. */
public enum ConfigScope {
    CLIENT,
    COMMON;

    /** The file name part: {@code <namespace>-<suffix>.toml}. */
    public String suffix() {
        return name().toLowerCase(Locale.ROOT);
    }
}
