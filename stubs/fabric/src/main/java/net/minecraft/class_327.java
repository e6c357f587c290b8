// Stand-in for Minecraft's TextRenderer (intermediary class_327): every character is CHAR_WIDTH
// wide; text wraps on words.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_327 {

    public static final int CHAR_WIDTH = 6;

    /** Wraps; a word wider than the line stands on a line of its own. */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && (line.length() + 1 + word.length()) * CHAR_WIDTH > maxWidth) {
                lines.add(new class_5481(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        lines.add(new class_5481(line.toString()));
        return lines;
    }

    public int method_27525(class_2561 text) {
        return text.getString().length() * CHAR_WIDTH;
    }

    public int method_30880(class_5481 text) {
        return text.text().length() * CHAR_WIDTH;
    }
}
