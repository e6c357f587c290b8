/*
 * Sets the client's screen through Minecraft's executor, so the change runs on the client thread.
 */
package com.elvitro.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {

    private Screens() {
    }

    public static void open(Screen screen) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.execute(() -> minecraft.setScreen(screen));
    }

}
