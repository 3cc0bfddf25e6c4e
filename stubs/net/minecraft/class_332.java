// Stand-in for Minecraft (not to be had here): the draw context. It paints fills and texts with
// Java2D on a BufferedImage, the renderer's stand-in, and keeps each text drawn with its position.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Paints each fill and text at once in image pixels through one Graphics2D, with none of the
 * matrix stack, scissor or batched drawing of the game's context.
 */
public class class_332 {
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();

    public class_332(BufferedImage image) {
        this.graphics = image.createGraphics();
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** Each text drawn so far, as "x y text". */
    public List<String> texts() {
        return texts;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        method_51433(textRenderer, text.getString(), x, y, color, true);
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        graphics.setFont(textRenderer.font);
        if (shadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(text, x + 1, y + 1 + textRenderer.field_2000 - 1);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + textRenderer.field_2000 - 1);
        texts.add(x + " " + y + " " + text);
    }

    public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
        int width = lines.stream().mapToInt(line -> textRenderer.method_1727(line.getString())).max().orElse(0);
        int left = x + 12;
        int top = y - 12;
        method_25294(left - 3, top - 3, left + width + 3, top + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            method_51433(textRenderer, lines.get(i).getString(), left, top + i * 10, 0xFFFFFFFF, true);
        }
    }
}
