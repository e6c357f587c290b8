// Stand-in for Cloth Config's entry: a value a player can change while the entry is editable;
// saving hands it to the save consumer. Members the project doesn't call have plain names.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public class AbstractConfigListEntry<T> {

    private final class_2561 fieldName;
    private final Consumer<T> saveConsumer;
    private final Function<T, class_2561> valueNames;
    private boolean editable = true;
    private T value;

    public AbstractConfigListEntry(class_2561 fieldName, T value, Consumer<T> saveConsumer,
                                   Function<T, class_2561> valueNames) {
        this.fieldName = fieldName;
        this.value = value;
        this.saveConsumer = saveConsumer;
        this.valueNames = valueNames;
    }

    public class_2561 getFieldName() {
        return fieldName;
    }

    public T getValue() {
        return value;
    }

    /** A player's edit; a read-only entry keeps its value. */
    public void setValue(T value) {
        if (editable) this.value = value;
    }

    /** The label a selector shows for a value. */
    public class_2561 getValueName(T value) {
        return valueNames.apply(value);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void save() {
        if (editable) saveConsumer.accept(value);
    }
}
