// Stand-in for Minecraft's ServerGamePacketListenerImpl: a logged-in player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;

public final class ServerGamePacketListenerImpl {

    private final Connection connection;

    /**
     * Takes only the connection, unlike Minecraft, whose constructor also takes the server and the
     * player.
     */
    public ServerGamePacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
