// Stand-in for Minecraft's GuiGraphics: records each text drawn as "text@x,y".
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class GuiGraphics {

    public final List<String> drawn = new ArrayList<>();

    /**
     * Font, colour and shadow are ignored, and only the text and its position are kept.
     */
    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(text.getString() + "@" + x + "," + y);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawn.add(text.text() + "@" + x + "," + y);
    }
}
