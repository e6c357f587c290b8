// Stand-in for Cloth Config's ConfigEntryBuilder: starts an entry of each kind.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.class_2561;

public final class ConfigEntryBuilder {

    public FieldBuilder<Boolean> startBooleanToggle(class_2561 name, boolean value) {
        return new FieldBuilder<>(name, value);
    }

    /**
     * The enum class is ignored here; Cloth Config uses it to list the values a selector offers.
     */
    public <T extends Enum<?>> FieldBuilder<T> startEnumSelector(class_2561 name, Class<T> type, T value) {
        return new FieldBuilder<>(name, value);
    }

    public FieldBuilder<List<String>> startStrList(class_2561 name, List<String> value) {
        return new FieldBuilder<>(name, value);
    }
}
