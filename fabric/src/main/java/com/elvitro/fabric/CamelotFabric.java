/*
 * Server-side startup: registers the config payload, makes FabricNet the sender CamelotNet uses,
 * sends synced configs to each joining player and checks for changed config files after every
 * server tick.
 */
package com.elvitro.fabric;

import com.elvitro.Camelot;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.net.CamelotNet;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/** Main entrypoint: the payload in both directions, the sender, login sync and the server tick. */
public final class CamelotFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        FabricNet.registerCommon();
        // Until this runs, every CamelotNet send does nothing.
        CamelotNet.setSender(new FabricNet());
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> CamelotNet.syncTo(handler.field_14140));
        ServerTickEvents.END_SERVER_TICK.register(CamelotConfigs::tick);
        Camelot.LOG.info("Camelot loaded (Fabric)");
    }
}
