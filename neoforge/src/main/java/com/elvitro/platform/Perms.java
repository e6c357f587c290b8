package com.elvitro.platform;

import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Player;

/**
 * Единое правило прав: право редактировать конфиги = уровень оператора
 * gamemaster. Без игрока право есть.
 */
public final class Perms {

    private Perms() {}

    /** Есть ли у игрока право редактировать конфиги. */
    public static boolean canEdit(Player player) {
        // A null player counts as allowed, so callers handling remote input must reject null
        // first.
        return player == null
                || player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }
}
