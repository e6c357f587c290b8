// Stand-in for Minecraft's client (intermediary class_310): its player and connection, and
// screens opened in a fixed window. The client here runs on the caller's thread, so queued work
// runs at once. Members the project doesn't call have plain names.
package net.minecraft;

public final class class_310 {

    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;
    private static final class_310 INSTANCE = new class_310();

    public final class_327 textRenderer = new class_327();
    /** The client's player, set when it joins a server. */
    public class_746 field_1724;
    public class_634 networkHandler;
    public class_437 currentScreen;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    public void execute(Runnable task) {
        task.run();
    }
}
