// Stand-in for Minecraft's server: its player list; it runs on the caller's thread, so queued
// work runs at once.
package net.minecraft.server;

import net.minecraft.class_3324;

public class MinecraftServer {

    private final class_3324 playerManager = new class_3324(this);

    public class_3324 method_3760() {
        return playerManager;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
