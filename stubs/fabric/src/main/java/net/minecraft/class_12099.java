// Stand-in for Minecraft's permission names (intermediary class_12099).
package net.minecraft;

public final class class_12099 {

    /** Commands of the gamemaster level. */
    public static final String field_63210 = "commands.gamemaster";

    private class_12099() {}
}
