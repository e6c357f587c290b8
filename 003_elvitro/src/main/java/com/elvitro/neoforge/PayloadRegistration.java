/*
 * Registers the camelot:config payload for play-phase traffic in both directions and sends each
 * received copy to the server-side or client-side handler, depending on the player the context
 * reports.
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
        registrar.playBidirectional(ConfigPayload.TYPE, ConfigPayload.CODEC, PayloadRegistration::handle);
    }

    private static void handle(ConfigPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // Only a server-side sender is a ServerPlayer, so a payload received on the client
            // takes the else branch.
            if (player instanceof ServerPlayer sp) {
                CamelotNet.onServerPayload(payload, sp);
            } else {
                CamelotNet.onClientPayload(payload);
            }
        });
    }
}
