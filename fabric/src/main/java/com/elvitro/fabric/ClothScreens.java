/*
 * Builds an optional Cloth Config editor screen for one or more CamelotConfig instances, returning
 * null when neither Cloth mod id is loaded so callers can fall back. Each config becomes a
 * category named by its scope suffix, and each GUI option becomes an entry whose save consumer
 * writes into that config's pending map, not into the config itself. When Cloth saves, the pending
 * maps are applied and saved, and COMMON configs are pushed to the server through CamelotNet.
 */
package com.elvitro.fabric;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.elvitro.config.ConfigScope;
import com.elvitro.net.CamelotNet;
import com.elvitro.platform.ModPresence;
import com.elvitro.platform.Perms;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** Cloth Config 선택 경로 — cloth-config/cloth_config 가 로드된 경우에만 참조(미설치 NoClass 방지) */
final class ClothScreens {
    private static final String CLOTH = "cloth-config";
    private static final String CLOTH_LEGACY = "cloth_config";

    private ClothScreens() {}

    /** 미설치면 null */
    static class_437 create(class_437 parent, List<CamelotConfig> configs) {
        if (!ModPresence.isLoaded(CLOTH) && !ModPresence.isLoaded(CLOTH_LEGACY)) {
            return null;
        }
        // The title comes from the first config's schema, so configs must be non-empty; an empty
        // list throws here.
        ConfigBuilder builder = ConfigBuilder.create().setParentScreen(parent)
                .setTitle(class_2561.method_43471(configs.get(0).schema().titleKey()));
        // Without edit permission the screen still opens, but read-only.
        if (!canEdit()) {
            builder.setEditable(false);
        }
        ConfigEntryBuilder entries = builder.entryBuilder();

        // One edited-values map per config, in insertion order; entries fill it through their save
        // consumers, so the live config is untouched until the saving runnable runs.
        Map<CamelotConfig, Map<String, Object>> pending = new LinkedHashMap<>();
        for (CamelotConfig config : configs) {
            ConfigSchema schema = config.schema();
            ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43471(
                    "gui." + schema.namespace() + ".scope." + schema.scope().suffix()));
            Map<String, Object> edited = new LinkedHashMap<>();
            pending.put(config, edited);
            for (ConfigOption option : schema.guiOptions()) {
                category.addEntry(build(entries, config, option, edited));
            }
        }
        // For each config: apply the edited values, then save(), then send COMMON ones as an
        // Update; sendUpdate sends nothing unless a sender is set and the config is synced.
        builder.setSavingRunnable(() -> pending.forEach((config, edited) -> {
            edited.forEach(config::set);
            config.save();
            if (config.scope() == ConfigScope.COMMON) {
                CamelotNet.sendUpdate(config);
            }
        }));
        return builder.build();
    }

    private static boolean canEdit() {
        return Perms.canEdit(class_310.method_1551().field_1724);
    }

    /**
     * Maps one option type to a Cloth entry. SWITCH is stored as an int but edited as a toggle: 0
     * shows off, any non-zero shows on, and saving writes 1 or 0, so a stored 5 becomes 1 once
     * saved.
     */
    private static AbstractConfigListEntry<?> build(ConfigEntryBuilder entries, CamelotConfig config,
            ConfigOption option, Map<String, Object> edited) {
        class_2561 label = class_2561.method_43471(config.schema().labelKey(option));
        Object defaultValue = option.defaultValue();
        switch (option.type()) {
            case BOOLEAN:
                return entries.startBooleanToggle(label, config.getBool(option.key()))
                        .setDefaultValue((boolean) defaultValue)
                        .setSaveConsumer(value -> edited.put(option.key(), value)).build();
            case SWITCH:
                return entries.startBooleanToggle(label, config.getInt(option.key()) != 0)
                        .setDefaultValue((int) defaultValue != 0)
                        .setSaveConsumer(value -> edited.put(option.key(), value ? 1 : 0)).build();
            // SELECT stores the constant's name as a string; Enum.valueOf throws if the stored or
            // default string is not a constant of enumType.
            case SELECT: {
                @SuppressWarnings({"unchecked", "rawtypes"})
                Class<Enum> type = (Class<Enum>) option.enumType();
                @SuppressWarnings({"unchecked", "rawtypes"})
                Enum current = Enum.valueOf(type, config.getString(option.key()));
                @SuppressWarnings({"unchecked", "rawtypes"})
                Enum fallback = Enum.valueOf(type, (String) defaultValue);
                return entries.startEnumSelector(label, type, current)
                        .setEnumNameProvider(value -> class_2561.method_43471(
                                config.schema().valueLabelKey(option, value.name())))
                        .setDefaultValue(fallback)
                        .setSaveConsumer(value -> edited.put(option.key(), value.name())).build();
            }
            // The current value, the default and the saved value are all copied, so the widget
            // works on its own lists, not on those returned by getList or held as the default.
            case STRING_LIST:
                return entries.startStrList(label, new ArrayList<>(config.getList(option.key())))
                        .setDefaultValue(() -> new ArrayList<>((List<String>) defaultValue))
                        .setExpanded(true)
                        .setSaveConsumer(value -> edited.put(option.key(), new ArrayList<>(value))).build();
            // Any other type returned by guiOptions makes screen creation fail.
            default:
                throw new IllegalArgumentException("Unsupported option type: " + option.type());
        }
    }
}
