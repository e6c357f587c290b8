// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): its permissions, and the
// messages it was sent.
package net.minecraft;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_1657 {

    /** Every message this player was shown, for a run to read. */
    public final List<class_2561> messages = new CopyOnWriteArrayList<>();
    private final Set<String> permissions;

    public class_1657(Set<String> permissions) {
        this.permissions = permissions;
    }

    public PermissionSet method_75004() {
        return permissions::contains;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    public interface PermissionSet {
        boolean hasPermission(String permission);
    }
}
