// Stand-in for Minecraft's ButtonWidget (intermediary class_4185): a press runs its action while
// the button is active. Members the project doesn't call have plain names.
package net.minecraft;

public class class_4185 {

    public boolean active = true;
    private final int x;
    private final int y;
    private final class_2561 message;
    private final PressAction onPress;

    private class_4185(int x, int y, class_2561 message, PressAction onPress) {
        this.x = x;
        this.y = y;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void onPress() {
        if (active) onPress.onPress(this);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static final class Builder {

        private final class_2561 message;
        private final PressAction onPress;
        private int x;
        private int y;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Width and height are ignored, while the real builder keeps them as the button's size.
         */
        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, message, onPress);
        }
    }
}
