/*
 * Defines the single camelot:config packet: a namespace plus a string-to-string map, encoded by
 * CODEC through write and read. write emits the namespace, the entry count, then each key and
 * value; read consumes exactly that order, so changing one side without the other breaks decoding.
 */
package com.elvitro.net;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * common 섹션 config 동기화 단일 패킷.
 * 방향: Snapshot(S→C), Update(C→S) 공용 문자열 페이로드.
 */
public record ConfigPayload(String namespace, Map<String, String> values) implements class_8710 {
    public static final class_8710.class_9154<ConfigPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("camelot", "config"));

    public static final class_9139<class_2540, ConfigPayload> CODEC =
            class_9139.method_56437((buf, payload) -> payload.write(buf), ConfigPayload::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    private void write(class_2540 buf) {
        buf.method_10814(namespace);
        buf.method_10804(values.size());
        for (var entry : values.entrySet()) {
            buf.method_10814(entry.getKey());
            buf.method_10814(entry.getValue());
        }
    }

    private static ConfigPayload read(class_2540 buf) {
        String namespace = buf.method_19772();
        int size = buf.method_10816();
        // A LinkedHashMap keeps wire order, so the receiver iterates entries in the order the
        // sender's map produced them.
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            values.put(buf.method_19772(), buf.method_19772());
        }
        return new ConfigPayload(namespace, values);
    }
}
