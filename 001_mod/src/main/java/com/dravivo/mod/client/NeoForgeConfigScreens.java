/*
 * Hooks the mod's settings screen into NeoForge by registering a factory that builds it through
 * ConfigScreenEntry, passing along the parent screen.
 */
package com.dravivo.mod.client;

import com.dravivo.mod.gui.ConfigScreenEntry;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class NeoForgeConfigScreens {
    private NeoForgeConfigScreens() {}

    public static void register() {
        // Registers nothing when no loaded mod has the id authcmd.
        ModList.get().getModContainerById("authcmd").ifPresent(container ->
            container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (IConfigScreenFactory) (modContainer, parent) -> ConfigScreenEntry.create(parent)
            )
        );
    }
}
