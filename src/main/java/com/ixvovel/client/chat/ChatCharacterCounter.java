/*
 * Static helpers that measure chat input against a fixed 256-character limit and draw a
 * "count/limit" label beside the chat field. The chat screen mixin calls render after each screen
 * draw, passing the screen's input field; render reads that field's text and formats it through
 * getCounterText. The other helpers share the same length rule, in which null text counts as zero
 * characters.
 */
package com.ixvovel.client.chat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;

@Environment(EnvType.CLIENT)
public final class ChatCharacterCounter {

    private static final int MAX_CHARACTERS = 256;

    private ChatCharacterCounter() {
    }

    /**
     * Runs from ClientTickMixin each tick and exits unless field_1755 holds a class_408.
     */
    public static void tick() {
        class_310 client = class_310.method_1551();
        if (!(client.field_1755 instanceof class_408)) {
            return;
        }
    }

    /**
     * Null gives "0/256"; a 12-character message gives "12/256".
     */
    public static String getCounterText(String currentText) {
        if (currentText == null) {
            return "0/" + MAX_CHARACTERS;
        }
        return currentText.length() + "/" + MAX_CHARACTERS;
    }

    public static int getCharacterCount(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Goes negative past the limit: 260 characters gives -4.
     */
    public static int getRemainingCharacters(String text) {
        return MAX_CHARACTERS - getCharacterCount(text);
    }

    /**
     * True at exactly 256 characters as well as above.
     */
    public static boolean isLimitReached(String text) {
        return getCharacterCount(text) >= MAX_CHARACTERS;
    }

    public static int getMaxCharacters() {
        return MAX_CHARACTERS;
    }

    /**
     * Draws nothing when chatField is null.
     */
    public static void render(class_332 context, class_408 screen, class_342 chatField) {
        if (chatField == null) {
            return;
        }

        String counterText = getCounterText(chatField.method_1882());

        // Counter sits just above the right end of the chat field
        int counterX = chatField.method_46426() + chatField.method_25368() - 45;
        // With a field at x 4, width 200 and y 300, the label starts at (159, 288).
        int counterY = chatField.method_46427() - 12;

        // 0xFFFFFFFF is opaque white in ARGB.
        context.method_51433(
                class_310.method_1551().field_1772,
                counterText,
                counterX,
                counterY,
                0xFFFFFFFF,
                false
        );
    }
}
