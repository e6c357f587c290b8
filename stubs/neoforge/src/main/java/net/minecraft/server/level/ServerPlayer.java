// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection.
package net.minecraft.server.level;

import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    /** Set when the player logs in. */
    public ServerGamePacketListenerImpl connection;
    private final ServerLevel level;

    public ServerPlayer(MinecraftServer server, Set<String> permissions) {
        super(permissions);
        this.level = new ServerLevel(server);
    }

    public ServerLevel level() {
        return level;
    }
}
