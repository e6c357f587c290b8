/*
 * Builds NeoForge configuration screens for one mod namespace and makes them read-only for players
 * without edit permission. install registers a factory with ConfigScreens that opens a
 * ConfigurationScreen whose sections are LockedSection instances. It also points the container's
 * config-screen extension point back at ConfigScreens.create, so both ways of opening the screen
 * use that factory. Permission comes from Perms.canEdit for the local client player, checked once
 * per section and again for each entry.
 */
package com.elvitro.neoforge;

import com.elvitro.platform.Perms;
import com.elvitro.ui.ConfigScreens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

final class NeoConfigScreens {

    private NeoConfigScreens() {}

    static void install(String namespace, ModContainer container) {
        ConfigScreens.register(namespace, parent -> new ConfigurationScreen(container, parent,
                (screen, type, config, title) -> section(screen, type, config, title)));
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (modContainer, parent) -> ConfigScreens.create(namespace, parent));
        TickHook.register();
    }

    private static Screen section(ConfigurationScreen screen, ModConfig.Type type,
                                  ModConfig config, Component title) {
        return new LockedSection(screen, type, config, title);
    }

    static boolean canEdit() {
        return Perms.canEdit(Minecraft.getInstance().player);
    }

    private static final class LockedSection extends ConfigurationScreen.ConfigurationSectionScreen {
        /**
         * Snapshot of the permission check, taken when the section is created.
         */
        private final boolean locked = !canEdit();

        private LockedSection(Screen parent, ModConfig.Type type, ModConfig config, Component title) {
            super(parent, type, config, title, NeoConfigScreens::lockEntry);
        }

        /**
         * Passing !locked && on keeps the undo and reset buttons off while the section is locked,
         * whatever state the superclass requests.
         */
        @Override protected void setUndoButtonstate(boolean on) { super.setUndoButtonstate(!locked && on); }
        @Override protected void setResetButtonstate(boolean on) { super.setResetButtonstate(!locked && on); }
    }

    // Disables editing widgets, or shows a read-only value, for players without edit permission.
    private static ConfigurationScreen.ConfigurationSectionScreen.Element lockEntry(
            ConfigurationScreen.ConfigurationSectionScreen.Context context, String key,
            ConfigurationScreen.ConfigurationSectionScreen.Element original) {
        // Null entries, and every entry for a player who may edit, are returned unchanged.
        if (original == null || canEdit()) return original;
        AbstractWidget widget = original.widget();
        if (widget != null) {
            // An entry with a widget keeps it but greyed out, so the value stays visible and
            // cannot be changed.
            widget.active = false;
            return original;
        }
        if (original.option() != null) {
            // An entry with an option but no widget gets a disabled 150x20 label showing the
            // option's value as text, e.g. an option holding 5 shows "5"; name, tooltip and
            // undoable flag carry over.
            StringWidget frozen = new StringWidget(150, 20,
                    Component.literal(String.valueOf(original.option().get())), Minecraft.getInstance().font);
            frozen.active = false;
            return new ConfigurationScreen.ConfigurationSectionScreen.Element(
                    original.name(), original.tooltip(), frozen, original.undoable());
        }
        return original;
    }
}
