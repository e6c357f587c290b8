// Stand-in for NeoForge's NetworkRegistry over the loopback: one registration serves this JVM's
// client and server, and a payload crosses as bytes through its codec.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {

    private static final Map<ResourceLocation, Channel<?>> CHANNELS = new ConcurrentHashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> client, IPayloadHandler<T> server) {
        CHANNELS.put(type.id(), new Channel<>(codec, client, server));
    }

    /** Both ends have the channel: it is registered here and the connection's client is modded. */
    public static boolean hasChannel(Connection connection, ConnectionProtocol protocol, ResourceLocation id) {
        return connection.modded && CHANNELS.containsKey(id);
    }

    /** Encodes the payload, decodes it again and hands the copy to the receiving side's handler. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
        Channel<T> channel = (Channel<T>) CHANNELS.get(payload.type().id());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        channel.codec().encode(buffer, payload);
        T copy = channel.codec().decode(buffer);
        (toServer ? channel.server() : channel.client()).handle(copy, () -> receiver);
    }

    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
            IPayloadHandler<T> client, IPayloadHandler<T> server) {
    }
}
