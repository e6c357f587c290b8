/*
 * Centers a title, a message wrapped to fit, and one button as a single vertical block; the layout
 * method wraps the text and places the button, and the draw method recomputes the same top offset
 * so the text sits above it. Pressing the button runs the close method, which passes the parent to
 * Screens.open.
 */
package com.elvitro.ui;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * Shows a title and a wrapped message, with a single button that returns to the parent screen.
 */
public final class EntryClosedScreen extends class_437 {

    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int MAX_TEXT_WIDTH = 260;
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int LINE_HEIGHT = 10;

    private final class_437 parent;
    private final class_2561 message;
    private final class_2561 done;

    /**
     * Empty until layout runs, so an earlier draw shows only the title.
     */
    private List<class_5481> wrapped = List.of();

    public EntryClosedScreen(class_437 parent, class_2561 title, class_2561 message, class_2561 done) {
        super(title);
        this.parent = parent;
        this.message = message;
        this.done = done;
    }

    @Override
    protected void method_25426() {
        // Wrap width is 260, or the screen width less 40 when that is smaller.
        wrapped = field_22793.method_1728(message, Math.min(MAX_TEXT_WIDTH, field_22789 - 40));
        // Block height is 16 for the title, 10 per line, a 12 gap and the 20-tall button; with 3
        // lines on a 240-tall screen, top is (240-78)/2 = 81 and the button lands at y 139.
        int top = (field_22790 - (16 + wrapped.size() * LINE_HEIGHT + 12 + BUTTON_HEIGHT)) / 2;
        method_37063(class_4185.method_46430(done, button -> method_25419())
                .method_46434(field_22789 / 2 - BUTTON_WIDTH / 2,
                        top + 16 + wrapped.size() * LINE_HEIGHT + 12,
                        BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Must match the layout formula, or the text and button drift apart.
        int top = (field_22790 - (16 + wrapped.size() * LINE_HEIGHT + 12 + BUTTON_HEIGHT)) / 2;
        context.method_51439(field_22793, field_22785,
                (field_22789 - field_22793.method_27525(field_22785)) / 2, top, TEXT_COLOR, true);
        // Title line plus 6 equals the 16 reserved for the title in the layout.
        int y = top + LINE_HEIGHT + 6;
        for (class_5481 line : wrapped) {
            context.method_51430(field_22793, line,
                    (field_22789 - field_22793.method_30880(line)) / 2, y, TEXT_COLOR, false);
            y += LINE_HEIGHT;
        }
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) {
            Screens.open(parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
