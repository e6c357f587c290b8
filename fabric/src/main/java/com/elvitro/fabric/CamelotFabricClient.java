/*
 * Hooks the client side of config sync into Fabric: incoming ConfigPayload packets are handed to
 * CamelotNet through the client's execute, CamelotConfigs.tickClient runs at the end of every
 * client tick, and a disconnect lets CamelotNet restore local values. send is the outbound path
 * FabricNet.toServer uses.
 */
package com.elvitro.fabric;

import com.elvitro.config.CamelotConfigs;
import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/** 클라이언트 엔트리 — 전용 채널 등록 */
public final class CamelotFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(ConfigPayload.TYPE,
                (payload, context) -> context.client().execute(() -> CamelotNet.onClientPayload(payload)));
        ClientTickEvents.END_CLIENT_TICK.register(client -> CamelotConfigs.tickClient());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> CamelotNet.onClientDisconnect());
    }

    public static void send(ConfigPayload payload) {
        // Both checks are needed: with no connection, or a server that cannot take the
        // camelot:config channel, the payload is silently dropped instead of sent.
        if (class_310.method_1551().method_1562() != null && ClientPlayNetworking.canSend(ConfigPayload.TYPE)) {
            ClientPlayNetworking.send(payload);
        }
    }
}
