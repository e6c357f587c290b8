// Stand-in for NeoForge's PacketDistributor over the loopback between this JVM's client and
// server: the server sees the player whose connection sent the payload.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {

    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        NetworkRegistry.deliver(payload, false, Minecraft.getInstance().player);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        NetworkRegistry.deliver(payload, true, Minecraft.getInstance().getConnection().getConnection().player);
    }
}
