package com.elvitro.platform;

import net.minecraft.world.entity.player.Player;

/** Permission check for config edits. */
public final class Perms {
    private Perms() {}

    /**
     * Whether this player may edit config/overrides. A {@code null} player is always allowed;
     * otherwise permission level 2 is required.
     */
    public static boolean canEdit(Player player) {
        // The null test comes first, so hasPermissions is never called on null.
        return player == null || player.hasPermissions(2);
    }
}
