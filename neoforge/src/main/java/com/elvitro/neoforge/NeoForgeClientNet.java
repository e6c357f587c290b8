package com.elvitro.neoforge;

import com.elvitro.net.ConfigPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.ConnectionProtocol;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** Client-only: sends the client→server {@code camelot:config} payload, only if the server supports it. */
final class NeoForgeClientNet {
    private NeoForgeClientNet() {}

    static void send(ConfigPayload payload) {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        // No connection exists outside a world or server, so there is nothing to send to.
        if (conn == null) return;
        // Sending happens only when the server registered camelot:config for the play phase. Other
        // servers are skipped without sending.
        if (!NetworkRegistry.hasChannel(conn.getConnection(), ConnectionProtocol.PLAY, ConfigPayload.TYPE.id())) {
            return; // server has no such channel; nothing to send
        }
        PacketDistributor.sendToServer(payload);
    }
}
