package com.elvitro.platform;

import net.minecraft.class_1657;

public final class Perms {
	/**
	 * Holds only static checks; the private constructor blocks instantiation.
	 */
	private Perms() {}

	/**
	 * Generic editing permission: operator-level (level 2).
	 *
	 * <p>A null player is always allowed.
	 */
	public static boolean canEdit(class_1657 player) {
		if (player == null) return true;
		return player.method_64475(2);
	}
}
