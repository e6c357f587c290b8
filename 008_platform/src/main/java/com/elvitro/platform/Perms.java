package com.elvitro.platform;

import net.minecraft.class_1657;

/**
 * Holds static checks only; the private constructor prevents any instances.
 */
public final class Perms {
    private Perms() {}

    public static boolean canEdit(class_1657 player) {
        // a null player is always allowed to edit
        if (player == null) return true;
        return player.method_5687(2);
    }
}
