/*
 * Sends a config payload to the server from the client, silently dropping it while the client has
 * no server connection. It is kept apart so the client-only Minecraft class is referenced only
 * here.
 */
package com.elvitro.neoforge;

import com.elvitro.net.ConfigPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client-only sender. */
final class NeoForgeClientNet {

    private NeoForgeClientNet() {
    }

    static void send(ConfigPayload payload) {
        ClientPacketListener listener = Minecraft.getInstance().getConnection();
        if (listener == null) {
            return;
        }
        PacketDistributor.sendToServer(new NeoForgeNet.ConfigPacket(payload));
    }
}
