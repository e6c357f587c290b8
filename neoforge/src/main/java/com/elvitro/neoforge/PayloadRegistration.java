/*
 * Registers ConfigPayload in both directions with one shared handler. The handler defers its work
 * to the main thread via enqueueWork and routes by the context player: a ServerPlayer means the
 * payload arrived on the server, and anything else goes to the client handler.
 */
package com.elvitro.neoforge;

import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

final class PayloadRegistration {

    private PayloadRegistration() {}

    static void register(PayloadRegistrar registrar) {
        registrar.playBidirectional(ConfigPayload.TYPE, ConfigPayload.CODEC,
                PayloadRegistration::handle, PayloadRegistration::handle);
    }

    private static void handle(ConfigPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player current = context.player();
            if (current instanceof ServerPlayer player) CamelotNet.onServerPayload(payload, player);
            else CamelotNet.onClientPayload(payload);
        });
    }
}
