// Stand-in for Minecraft's AbstractWidget: a labelled box; inactive widgets ignore input.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {

    public boolean active = true;
    private final int x;
    private final int y;
    private final Component message;

    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    /**
     * Only the label is drawn, at the corner, with no box, size or hover state.
     */
    public void render(GuiGraphics graphics) {
        graphics.drawString(Minecraft.getInstance().font, message, x, y, 0xFFFFFFFF, false);
    }
}
