// Stand-in for Cloth Config's entry builders, one for every kind of entry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

public final class FieldBuilder<T> {

    private final class_2561 name;
    private final T value;
    private Consumer<T> saveConsumer = value -> { };
    private Function<T, class_2561> valueNames = value -> class_2561.method_43471(String.valueOf(value));

    public FieldBuilder(class_2561 name, T value) {
        this.name = name;
        this.value = value;
    }

    // Nothing here resets an entry, so the default is not kept.
    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        return this;
    }

    public FieldBuilder<T> setDefaultValue(Supplier<T> defaultValue) {
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setEnumNameProvider(Function<T, class_2561> valueNames) {
        this.valueNames = valueNames;
        return this;
    }

    /**
     * The flag is ignored here, as no list is drawn; in Cloth Config it sets whether a list entry
     * starts open.
     */
    public FieldBuilder<T> setExpanded(boolean expanded) {
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(name, value, saveConsumer, valueNames);
    }
}
