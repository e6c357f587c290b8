package com.elvitro.notice;

import com.elvitro.config.CamelotConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Короткое сообщение игроку: показать, если соответствующий toggle
 * в конфиге модуля включён.
 */
public final class JoinNotice {

    private JoinNotice() {}

    /**
     * @param toggleKey булев ключ конфига, включающий сообщение
     * @param messageKey lang-ключ самого сообщения
     */
    public static void show(Player player, CamelotConfig config, String toggleKey,
                            String messageKey) {
        // A null player is skipped; the message shows only while the toggle is true.
        if (player == null || !config.getBool(toggleKey)) return;
        // false sends it to chat rather than the action bar.
        player.displayClientMessage(Component.translatable(messageKey), false);
    }
}
