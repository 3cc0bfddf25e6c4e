// Stand-in for Minecraft (not to be had here): a button, pressed by a left click on it.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    public static final class_7841 field_40754 = Supplier::get;

    private final class_4241 onPress;

    /**
     * The narration argument is dropped here, while the game's button keeps it to build its
     * narrated message.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25306() {
        onPress.method_25306(this);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A left click inside presses at once; the game's button also requires being active and
        // visible and plays its click sound.
        if (click.comp_4800() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) {
            return false;
        }
        method_25306();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x, y, x + width, y + height, method_25405(mouseX, mouseY) ? 0xFF8A8A8A : 0xFF5A5A5A);
        method_75752(context, mouseX, mouseY, delta);
    }

    protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        int textX = method_46426() + (width - textRenderer.method_1727(message.getString())) / 2;
        int textY = method_46427() + (height - textRenderer.field_2000) / 2;
        context.method_27535(textRenderer, message, textX, textY, 0xFFFFFFFF);
    }

    public interface class_4241 {
        void method_25306(class_4185 button);
    }

    public interface class_7841 {
        class_2561 method_46432(Supplier<class_2561> message);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress, field_40754);
        }
    }
}
