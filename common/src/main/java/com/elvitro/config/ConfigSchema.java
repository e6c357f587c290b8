package com.elvitro.config;

import java.util.List;

/** The options of one config of a namespace, and the file and translation keys derived from it. */
public record ConfigSchema(String namespace, ConfigScope scope, List<ConfigOption> options) {

    public List<ConfigOption> guiOptions() {
        return options.stream().filter(ConfigOption::gui).toList();
    }

    public String fileName() {
        return namespace + "-" + scope.suffix() + ".toml";
    }

    public String titleKey() {
        return "gui." + namespace + ".title";
    }

    public String labelKey(ConfigOption option) {
        return "gui." + namespace + "." + option.key();
    }

    public String valueLabelKey(ConfigOption option, String value) {
        return labelKey(option) + "." + value;
    }
}
