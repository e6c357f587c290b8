// Stand-in for Minecraft's DrawContext (intermediary class_332): records each text drawn as
// "text@x,y".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {

    public final List<String> drawn = new ArrayList<>();

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        drawn.add(text.getString() + "@" + x + "," + y);
    }

    public void method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        drawn.add(text.text() + "@" + x + "," + y);
    }
}
