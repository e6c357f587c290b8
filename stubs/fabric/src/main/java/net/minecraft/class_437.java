// Stand-in for Minecraft's Screen (intermediary class_437): laid out by init when opened,
// renders its buttons. Members the project doesn't call have plain names.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {

    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.textRenderer;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public List<class_4185> children() {
        return children;
    }

    /**
     * Only each button's label is recorded, at its corner, with no background, title or widget
     * look. The real Screen renders every drawable.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 widget : children) {
            context.method_51439(field_22793, widget.getMessage(), widget.getX(), widget.getY(), 0xFFFFFFFF, false);
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }
}
