// Stand-in for Minecraft's ServerWorld (intermediary class_3218): knows its server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public final class class_3218 {

    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }
}
