package com.elvitro.platform;

import net.minecraft.class_12099;
import net.minecraft.class_1657;

/**
 * Permission helpers.
 */
public final class Perms {

    private Perms() {}

    /** Whether the player may edit; a missing player is always allowed. */
    public static boolean canEdit(class_1657 player) {
        // Without a player there is nothing to check permissions against, so the check is skipped.
        if (player == null) {
            return true;
        }
        return player.method_75004().hasPermission(class_12099.field_63210);
    }
}
