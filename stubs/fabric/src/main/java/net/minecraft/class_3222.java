// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the server.
package net.minecraft;

import java.util.Set;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {

    /** Whether the player's client has this mod's receivers; a vanilla client has none. */
    public final boolean modded;
    private final class_3218 world;

    public class_3222(MinecraftServer server, Set<String> permissions, boolean modded) {
        super(permissions);
        this.world = new class_3218(server);
        this.modded = modded;
    }

    public class_3218 method_51469() {
        return world;
    }
}
