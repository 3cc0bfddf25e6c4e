/*
 * Holds one queued piece of text for the chat screen to take when it initializes.
 * consumePendingText empties the slot, so each queued text is appended only once.
 */
package com.ixvovel.client.chat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ChatTextState {

    private static String pendingText = null;

    private ChatTextState() {
    }

    public static void setPendingText(String text) {
        // Null is stored as empty text so the call still marks text as pending.
        pendingText = text == null ? "" : text;
    }

    public static String consumePendingText() {
        String text = pendingText;
        pendingText = null;
        return text;
    }

    public static boolean hasPendingText() {
        return pendingText != null;
    }

    public static void clear() {
        pendingText = null;
    }
}
