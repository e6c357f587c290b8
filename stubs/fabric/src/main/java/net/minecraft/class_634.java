// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the client's end of
// the loopback, which knows the server's player on the other end.
package net.minecraft;

public final class class_634 {

    public final class_3222 player;

    public class_634(class_3222 player) {
        this.player = player;
    }
}
