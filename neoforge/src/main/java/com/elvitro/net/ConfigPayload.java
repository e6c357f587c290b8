/*
 * Defines the payload record and its wire format: the namespace string, then a VarInt entry count,
 * then each key and value as UTF strings. CODEC ties write and read together, so changing the
 * field order on one side breaks decoding on the other.
 */
package com.elvitro.net;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries one config sync between client and server: a namespace and its key=value entries.
 */
public record ConfigPayload(String namespace, Map<String, String> values) implements CustomPacketPayload {

    public static final Type<ConfigPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("camelot", "config"));

    public static final StreamCodec<FriendlyByteBuf, ConfigPayload> CODEC = StreamCodec.of(
            (buf, p) -> p.write(buf),
            buf -> ConfigPayload.read(buf));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeUtf(namespace);
        buf.writeVarInt(values.size());
        for (Map.Entry<String, String> e : values.entrySet()) {
            buf.writeUtf(e.getKey());
            buf.writeUtf(e.getValue());
        }
    }

    private static ConfigPayload read(FriendlyByteBuf buf) {
        String ns = buf.readUtf();
        int size = buf.readVarInt();
        // The map is a LinkedHashMap so entries keep the order they were written in. A duplicate
        // key keeps the later value, and a count of zero yields an empty map.
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            values.put(buf.readUtf(), buf.readUtf());
        }
        return new ConfigPayload(ns, values);
    }
}
