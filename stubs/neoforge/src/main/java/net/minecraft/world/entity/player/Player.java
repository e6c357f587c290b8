// Stand-in for Minecraft's Player: its permissions, and the messages it was sent.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

public class Player {

    /** Every message this player was shown, for a run to read. */
    public final List<Component> messages = new CopyOnWriteArrayList<>();
    private final Set<String> permissions;

    public Player(Set<String> permissions) {
        this.permissions = permissions;
    }

    public PermissionSet permissions() {
        return permissions::contains;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    public interface PermissionSet {
        boolean hasPermission(String permission);
    }
}
