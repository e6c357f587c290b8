// Stand-in for NeoForge's ConfigurationScreen: a button per config of the mod opens its section
// through the section factory. A section builds an element per spec value (booleans and lists
// with a widget, enums as an OptionInstance without one), runs each through the filter, adds the
// widgets, and turns undo and reset on when some value differs from its default.
package net.neoforged.neoforge.client.gui;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The parent argument of a section screen is ignored here, so closing a section clears the screen
 * instead of going back to the mod's list of configs as in NeoForge.
 */
public class ConfigurationScreen extends Screen {

    private final ModContainer mod;
    private final Screen parent;
    private final SectionFactory sectionFactory;

    public ConfigurationScreen(ModContainer mod, Screen parent, SectionFactory sectionFactory) {
        super(Component.translatable("neoforge.configuration.uitext.title"));
        this.mod = mod;
        this.parent = parent;
        this.sectionFactory = sectionFactory;
    }

    @Override
    protected void init() {
        int y = 40;
        for (ModConfig config : mod.getConfigs()) {
            Component title = Component.translatable("neoforge.configuration.uitext.type."
                    + config.getType().name().toLowerCase(Locale.ROOT));
            addRenderableWidget(Button.builder(title, button -> minecraft.setScreen(
                    sectionFactory.create(this, config.getType(), config, title)))
                    .bounds(width / 2 - 100, y, 200, 20).build());
            y += 24;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    public interface SectionFactory {
        Screen create(ConfigurationScreen screen, ModConfig.Type type, ModConfig config, Component title);
    }

    public static class ConfigurationSectionScreen extends Screen {

        /**
         * Undo and reset do nothing when pressed and keep no bounds, unlike NeoForge's buttons,
         * which revert or reset the values.
         */
        public final Button undoButton = Button.builder(Component.translatable("neoforge.configuration.uitext.undo"),
                button -> { }).build();
        public final Button resetButton = Button.builder(Component.translatable("neoforge.configuration.uitext.reset"),
                button -> { }).build();
        private final ModConfig config;
        private final Filter filter;

        public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig config, Component title,
                                          Filter filter) {
            super(title);
            this.config = config;
            this.filter = filter;
        }

        @Override
        protected void init() {
            boolean changed = false;
            Context context = new Context(config);
            for (Map.Entry<String, ModConfigSpec.ConfigValue<?>> entry : config.getSpec().getValues().entrySet()) {
                ModConfigSpec.ConfigValue<?> value = entry.getValue();
                Element element = filter.filterEntry(context, entry.getKey(), element(value));
                if (element != null && element.widget() != null) addRenderableWidget(element.widget());
                changed |= !Objects.equals(value.get(), value.getDefault());
            }
            setUndoButtonstate(changed);
            setResetButtonstate(changed);
            addRenderableWidget(undoButton);
            addRenderableWidget(resetButton);
        }

        @SuppressWarnings("unchecked")
        private Element element(ModConfigSpec.ConfigValue<?> value) {
            Component name = Component.translatable(value.getTranslationKey());
            Object current = value.get();
            if (current instanceof Enum<?>) return new Element(name, null, null, new OptionInstance<>(current), true);
            // Every value but an enum gets a plain button with its value as label. Only a
            // boolean's press changes anything, and then the label is not refreshed and no file is
            // written.
            Button widget = Button.builder(Component.literal(String.valueOf(current)), button -> {
                // A boolean's button flips it, writing the spec as the real screen does.
                if (current instanceof Boolean on) ((ModConfigSpec.ConfigValue<Boolean>) value).set(!on);
            }).bounds(width / 2, 30 + 24 * children().size(), 150, 20).build();
            return new Element(name, null, widget, true);
        }

        protected void setUndoButtonstate(boolean on) {
            undoButton.active = on;
        }

        protected void setResetButtonstate(boolean on) {
            resetButton.active = on;
        }

        public record Context(ModConfig modConfig) {
        }

        public interface Filter {
            Element filterEntry(Context context, String key, Element original);
        }

        public record Element(Component name, Component tooltip, AbstractWidget widget, OptionInstance<?> option,
                              boolean undoable) {
            public Element(Component name, Component tooltip, AbstractWidget widget, boolean undoable) {
                this(name, tooltip, widget, null, undoable);
            }
        }
    }
}
