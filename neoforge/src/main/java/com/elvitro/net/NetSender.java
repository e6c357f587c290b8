/*
 * Sends config payloads from a client to the server, or from the server to one player; canReceive
 * checks one player.
 */
package com.elvitro.net;

import net.minecraft.server.level.ServerPlayer;

public interface NetSender {

    void toServer(ConfigPayload payload);

    boolean canReceive(ServerPlayer player);

    void toPlayer(ServerPlayer player, ConfigPayload payload);

}
