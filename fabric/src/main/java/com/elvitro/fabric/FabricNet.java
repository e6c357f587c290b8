/*
 * Registers the camelot:config payload in both play directions with one codec, and runs
 * server-received payloads on the server thread through CamelotNet with the sending player. As the
 * NetSender it sends to the server via CamelotFabricClient.send and to players via
 * ServerPlayNetworking, with canReceive letting CamelotNet skip clients without the channel.
 */
package com.elvitro.fabric;

import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;
import com.elvitro.net.NetSender;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

/** 패킷 등록 + NetSender 구현 (PayloadTypeRegistry + ServerPlayNetworking/ClientPlayNetworking) */
public final class FabricNet implements NetSender {

    public static void registerCommon() {
        PayloadTypeRegistry.playC2S().register(ConfigPayload.TYPE, ConfigPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ConfigPayload.TYPE, ConfigPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ConfigPayload.TYPE,
                (payload, context) -> context.server().execute(
                        () -> CamelotNet.onServerPayload(payload, context.player())));
    }

    @Override
    public void toServer(ConfigPayload payload) {
        // Delegates to the client class, which drops the payload when not connected.
        CamelotFabricClient.send(payload);
    }

    @Override
    public boolean canReceive(class_3222 player) {
        return ServerPlayNetworking.canSend(player, ConfigPayload.TYPE);
    }

    @Override
    public void toPlayer(class_3222 player, ConfigPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
