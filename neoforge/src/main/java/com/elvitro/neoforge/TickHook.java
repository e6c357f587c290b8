package com.elvitro.neoforge;

import com.elvitro.config.CamelotConfigs;
import com.elvitro.net.CamelotNet;

import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client tick driver for the configs; also drops the server's values on logout. Subscribes at
 * most once.
 */
final class TickHook {

    /**
     * Guards against adding a second listener, which would tick the client configs twice per tick.
     */
    private static boolean registered;

    private TickHook() {
    }

    static void register() {
        if (registered) {
            return;
        }
        registered = true;
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> CamelotConfigs.tickClient());
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> CamelotNet.onClientDisconnect());
    }
}
