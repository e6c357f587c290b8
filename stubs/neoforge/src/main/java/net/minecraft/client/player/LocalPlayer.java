// Stand-in for Minecraft's LocalPlayer: the client's player and its connection.
package net.minecraft.client.player;

import java.util.Set;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {

    public final ClientPacketListener connection;

    public LocalPlayer(ClientPacketListener connection, Set<String> permissions) {
        super(permissions);
        this.connection = connection;
    }
}
