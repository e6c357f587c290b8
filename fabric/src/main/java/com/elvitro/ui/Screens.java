/*
 * Opens a screen by queuing method_1507 on the executor of the class_310 instance.
 */
package com.elvitro.ui;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class Screens {

    private Screens() {
    }

    public static void open(class_437 screen) {
        class_310 minecraft = class_310.method_1551();
        minecraft.execute(() -> minecraft.method_1507(screen));
    }

}
