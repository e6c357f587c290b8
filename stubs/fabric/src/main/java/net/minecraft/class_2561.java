// Stand-in for Minecraft's Text (intermediary class_2561): a plain text. No language is loaded,
// so a translatable text shows its key, as a missing translation does.
package net.minecraft;

public final class class_2561 {

    private final String text;

    private class_2561(String text) {
        this.text = text;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key);
    }

    public String getString() {
        return text;
    }
}
