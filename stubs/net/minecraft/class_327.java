// Stand-in for Minecraft (not to be had here): the text renderer, a Java2D font in place of the
// game's glyph atlas.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class class_327 {
    public final int field_2000 = 9;
    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

    public int method_1727(String text) {
        return (int) Math.ceil(font.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
    }
}
