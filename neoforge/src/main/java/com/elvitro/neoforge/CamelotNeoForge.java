/*
 * Wires the shared Camelot code into NeoForge. The constructor installs a NeoForgeNet as the
 * network sender and registers payload handling on the mod bus. It also hooks player login and
 * post-server-tick events on the game bus. Login hands each server-side player to
 * CamelotNet.syncTo, and every finished server tick passes the server to CamelotConfigs.tick.
 */
package com.elvitro.neoforge;

import com.elvitro.Camelot;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.net.CamelotNet;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod("camelot")
public final class CamelotNeoForge {

    public CamelotNeoForge(IEventBus modBus) {
        // Installed in the constructor, before any of the listeners added below can fire.
        CamelotNet.setSender(new NeoForgeNet());
        modBus.addListener(CamelotNeoForge::registerPayloads);

        NeoForge.EVENT_BUS.addListener(CamelotNeoForge::onPlayerLogin);
        NeoForge.EVENT_BUS.addListener(CamelotNeoForge::onServerTick);

        Camelot.LOG.info("Camelot loaded (NeoForge)");
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The string given to the registrar is the version attached to the payloads it registers.
        PayloadRegistration.register(event.registrar("1"));
    }

    private static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // PlayerLoggedInEvent carries a general Player, so the check limits syncing to server-side
        // players.
        if (event.getEntity() instanceof ServerPlayer player) CamelotNet.syncTo(player);
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        CamelotConfigs.tick(event.getServer());
    }
}
