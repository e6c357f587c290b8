// Stand-in for Fabric API's ClientPlayNetworking over the loopback to this JVM's server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                     PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    /** Both sides registered: the server has a receiver for the type. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        return class_310.method_1551().method_1562() != null && PayloadTypeRegistry.playC2S().has(type)
                && ServerPlayNetworking.hasReceiver(type);
    }

    /** The server sees the player on the other end of this client's connection. */
    public static void send(class_8710 payload) {
        ServerPlayNetworking.receive(PayloadTypeRegistry.playC2S().roundTrip(payload),
                class_310.method_1551().method_1562().player);
    }

    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    /** Hands a payload from the server to this client's receiver for its type. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, new Context(class_310.method_1551()));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
