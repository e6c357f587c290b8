// Stand-in for Minecraft's client: its player and connection, and screens opened in a fixed
// window. The client here runs on the caller's thread, so queued work runs at once.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {

    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    /** Set when the client joins a server. */
    public LocalPlayer player;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    public void execute(Runnable task) {
        task.run();
    }
}
