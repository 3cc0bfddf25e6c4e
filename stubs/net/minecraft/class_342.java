// Stand-in for Minecraft (not to be had here): a one-line text field with a cursor, a max length,
// a placeholder and a change listener; typed chars go in at the cursor when it has the focus.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.cursor = this.text.length();
        changed();
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1884(int cursor) {
        this.cursor = Math.max(0, Math.min(text.length(), cursor));
    }

    private void changed() {
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    @Override
    public boolean method_25400(class_11905 input) {
        String typed = Character.toString(input.comp_4793());
        if (!method_25370() || text.length() + typed.length() > maxLength) {
            return false;
        }
        text = text.substring(0, cursor) + typed + text.substring(cursor);
        cursor += typed.length();
        changed();
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Backspace (259) is the only key handled here, unlike the game's field, which also moves
        // the cursor with arrows, Home and End, and deletes forward.
        if (!method_25370() || input.comp_4795() != 259 || cursor == 0) {
            return false;
        }
        int start = text.offsetByCodePoints(cursor, -1);
        text = text.substring(0, start) + text.substring(cursor);
        cursor = start;
        changed();
        return true;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A click here only reports a hit; the game's field also moves the cursor to the clicked
        // character.
        return method_25405(click.comp_4798(), click.comp_4799());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x, y, x + width, y + height, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        boolean empty = text.isEmpty() && placeholder != null;
        context.method_51433(textRenderer, empty ? placeholder.getString() : text, x + 4, y + (height - 8) / 2,
                empty ? 0xFF707070 : 0xFFE0E0E0, true);
    }
}
