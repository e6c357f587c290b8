// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the client's player.
package net.minecraft;

import java.util.Set;

public class class_746 extends class_1657 {

    public class_746(Set<String> permissions) {
        super(permissions);
    }
}
