/*
 * Config modes whose display names are looked up from translation keys built from each constant's
 * name.
 */
package com.dravivo.mod.config;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.TranslatableEnum;

public enum NeoMode implements TranslatableEnum {
    disabled,
    non_op_only,
    op_only,
    both;

    @Override
    public Component getTranslatedName() {
        // For example, op_only yields key gui.authcmd.mode.op_only.
        return Component.translatable("gui.authcmd.mode." + name());
    }
}
