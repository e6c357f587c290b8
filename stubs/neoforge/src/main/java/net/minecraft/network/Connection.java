// Stand-in for Minecraft's Connection: the loopback between this JVM's client and its server.
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

public final class Connection {

    /** Whether the client end has this mod's payloads registered; a vanilla client has none. */
    public final boolean modded;
    /** The server's player on this connection, once logged in. */
    public ServerPlayer player;

    public Connection(boolean modded) {
        this.modded = modded;
    }
}
