/*
 * Adapts CamelotNet to NeoForge networking. ConfigPacket wraps a ConfigPayload under the id
 * camelot:config, and its codec defers to the payload's own write and read. registerPayloads
 * registers that type in both directions and routes each incoming packet to the server or client
 * handler. The NetSender methods send through NeoForge's PacketDistributor, while the
 * client-to-server path goes through the client-only helper.
 */
package com.elvitro.neoforge;

import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;
import com.elvitro.net.NetSender;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** NeoForge adapter for {@link CamelotNet}: payload type, codec, and send. */
public final class NeoForgeNet implements NetSender {

    public static final CustomPacketPayload.Type<ConfigPacket> TYPE =
            new CustomPacketPayload.Type<>(new ResourceLocation("camelot", "config"));

    /** Wraps the library's {@link ConfigPayload} for the NeoForge payload system. */
    public record ConfigPacket(ConfigPayload payload) implements CustomPacketPayload {

        /**
         * Encoding writes the wrapped payload into the buffer, and decoding reads a fresh
         * ConfigPayload and wraps it, so the wire format is entirely ConfigPayload's.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ConfigPacket> CODEC = StreamCodec.of(
                (buf, packet) -> packet.payload.write(buf),
                buf -> new ConfigPacket(ConfigPayload.read(buf))
        );

        @Override
        public Type<ConfigPacket> type() {
            return TYPE;
        }
    }

    /** Registers the payload type and routes it to the CamelotNet handlers. */
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playBidirectional(
                TYPE,
                ConfigPacket.CODEC,
                (ConfigPacket packet, IPayloadContext context) -> context.enqueueWork(() -> {
                    Player player = context.player();
                    // On the server the context player is a ServerPlayer; on the client it is the
                    // local player, which falls through to the client handler.
                    if (player instanceof ServerPlayer serverPlayer) {
                        CamelotNet.onServerPayload(packet.payload(), serverPlayer);
                    } else {
                        CamelotNet.onClientPayload(packet.payload());
                    }
                })
        );
    }

    @Override
    public void toServer(ConfigPayload payload) {
        // Delegating keeps the Minecraft client class out of this class, which is also loaded on
        // the server.
        NeoForgeClientNet.send(payload);
    }

    @Override
    public boolean canReceive(ServerPlayer player) {
        // This is true only when the player's connection negotiated the camelot:config channel, so
        // callers can skip players without the mod.
        return player.connection.hasChannel(TYPE);
    }

    @Override
    public void toPlayer(ServerPlayer player, ConfigPayload payload) {
        PacketDistributor.sendToPlayer(player, new ConfigPacket(payload));
    }
}
