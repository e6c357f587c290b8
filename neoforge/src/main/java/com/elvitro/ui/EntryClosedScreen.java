/*
 * Shows a centred title and word-wrapped message, with a button below them that goes back to the
 * parent screen. init wraps the message and places the button, render repeats the same vertical
 * layout to draw the text above it, and closing reopens the parent.
 */
package com.elvitro.ui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Экран с заголовком, сообщением по центру и кнопкой, которая возвращает
 * на родительский экран.
 */
public final class EntryClosedScreen extends Screen {

    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int MAX_TEXT_WIDTH = 260;
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int LINE_HEIGHT = 10;

    private final Screen parent;
    private final Component message;
    private final Component done;
    /**
     * Empty until init runs, so a render before init draws only the title.
     */
    private List<FormattedCharSequence> wrapped = List.of();

    public EntryClosedScreen(Screen parent, Component title, Component message,
                             Component done) {
        super(title);
        this.parent = parent;
        this.message = message;
        this.done = done;
    }

    @Override
    protected void init() {
        // The wrap width is 260 or the screen width minus 40, whichever is smaller. A 200-wide
        // screen wraps at 160.
        wrapped = font.split(message, Math.min(MAX_TEXT_WIDTH, width - 40));
        // The title line (10) plus a 6 gap make 16. With 3 wrapped lines this gives 46.
        int textHeight = 16 + wrapped.size() * LINE_HEIGHT;
        // Centres the text, a 12 gap and the button. A 240-high screen with 3 lines gives top 81
        // and the button at 139.
        int top = (height - textHeight - 12 - BUTTON_HEIGHT) / 2;
        addRenderableWidget(Button.builder(done, b -> onClose())
                .bounds(width / 2 - BUTTON_WIDTH / 2, top + textHeight + 12,
                        BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        super.render(graphics, mouseX, mouseY, delta);
        // Must match the formula in init, or the text drifts away from the button.
        int textHeight = 16 + wrapped.size() * LINE_HEIGHT;
        int top = (height - textHeight - 12 - BUTTON_HEIGHT) / 2;

        graphics.drawString(font, title, (width - font.width(title)) / 2, top,
                TEXT_COLOR, true);
        int y = top + LINE_HEIGHT + 6;
        for (FormattedCharSequence line : wrapped) {
            graphics.drawString(font, line, (width - font.width(line)) / 2, y,
                    TEXT_COLOR, false);
            y += LINE_HEIGHT;
        }
    }

    @Override
    public void onClose() {
        if (minecraft != null) Screens.open(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
