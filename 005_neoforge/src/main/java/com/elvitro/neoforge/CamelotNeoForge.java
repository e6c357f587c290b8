package com.elvitro.neoforge;

import com.elvitro.Camelot;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.net.CamelotNet;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * NeoForge entry point. Registers the payload type, syncs the configs to a
 * player on login, ticks the configs on the server and hosts the client tick hook.
 */
@Mod("camelot")
public final class CamelotNeoForge {

    public CamelotNeoForge(IEventBus modBus) {
        // The sender is installed before any listener is added, so the login sync always has a
        // sender to use.
        CamelotNet.setSender(new NeoForgeNet());
        modBus.addListener(NeoForgeNet::registerPayloads);

        NeoForge.EVENT_BUS.addListener(CamelotNeoForge::onPlayerLogin);
        NeoForge.EVENT_BUS.addListener(CamelotNeoForge::onServerTick);

        // TickHook refers to client-only tick events, so it is registered only on the client dist.
        if (FMLEnvironment.dist.isClient()) {
            TickHook.register();
        }

        Camelot.LOG.info("Camelot loaded (NeoForge)");
    }

    private static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players get a config sync on login.
        if (event.getEntity() instanceof ServerPlayer player) {
            CamelotNet.syncTo(player);
        }
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        CamelotConfigs.tick(event.getServer());
    }
}
