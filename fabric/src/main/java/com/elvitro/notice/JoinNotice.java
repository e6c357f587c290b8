package com.elvitro.notice;

import com.elvitro.config.CamelotConfig;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

/**
 * 접속 고지. plain 번역 Component만 사용.
 */
public final class JoinNotice {
    private JoinNotice() {}

    /**
     * config 토글(bool key)이 켜져 있으면 messageKey 번역 메시지를 플레이어에게 발송.
     */
    public static void show(class_1657 player, CamelotConfig config, String toggleKey, String messageKey) {
        // A null player or an off toggle sends nothing. toggleKey must name a boolean option.
        if (player == null || !config.getBool(toggleKey)) {
            return;
        }
        player.method_7353(class_2561.method_43471(messageKey), false);
    }
}
