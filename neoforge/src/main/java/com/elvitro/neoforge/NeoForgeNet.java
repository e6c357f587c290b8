/*
 * Implements NetSender for NeoForge. Client-to-server sends go through NeoForgeClientNet and
 * server-to-player sends through PacketDistributor. canReceive reports whether the player's
 * connection has the ConfigPayload channel registered for the PLAY protocol.
 */
package com.elvitro.neoforge;

import com.elvitro.net.ConfigPayload;
import com.elvitro.net.NetSender;

import net.minecraft.network.ConnectionProtocol;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class NeoForgeNet implements NetSender {

    @Override
    public void toServer(ConfigPayload payload) {
        NeoForgeClientNet.send(payload);
    }

    @Override
    public boolean canReceive(ServerPlayer player) {
        return NetworkRegistry.hasChannel(player.connection.getConnection(), ConnectionProtocol.PLAY, ConfigPayload.TYPE.id());
    }

    @Override
    public void toPlayer(ServerPlayer player, ConfigPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
