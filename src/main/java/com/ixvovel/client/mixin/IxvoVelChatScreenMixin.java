/*
 * Extends the chat screen class_408 through its shadowed input field field_2382. When method_25426
 * finishes, it appends any text queued in ChatTextState to the field and adds a button above the
 * field that opens SymbolScreen with this screen and field. After each method_25394 call, it has
 * ChatCharacterCounter draw the character label.
 */
package com.ixvovel.client.mixin;

import com.ixvovel.client.chat.ChatCharacterCounter;
import com.ixvovel.client.chat.ChatTextState;
import com.ixvovel.client.gui.SymbolScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_4185;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public abstract class IxvoVelChatScreenMixin {

    private static final String BUTTON_TEXT = "✦ IxvoVel";
    private static final int BUTTON_WIDTH = 110;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_OFFSET_Y = 6;

    @Shadow
    protected class_342 field_2382;

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void ixvovel$init(CallbackInfo ci) {
        // Append text queued while the chat screen was closed and move the cursor to the end
        String pendingText = ChatTextState.consumePendingText();
        if (pendingText != null && this.field_2382 != null) {
            String currentText = this.field_2382.method_1882();
            this.field_2382.method_1852(currentText + pendingText);
            // Focusing the field lets the user keep typing straight after the appended text.
            this.field_2382.method_25365(true);
            this.field_2382.method_1884(this.field_2382.method_1882().length());
        }

        // Without the field there is no position for the button, so nothing is added.
        if (this.field_2382 == null) {
            return;
        }

        // The cast through Object lets the mixin refer to itself as the target class_408 at
        // runtime.
        class_408 screen = (class_408) (Object) this;

        int x = this.field_2382.method_46426();
        // With the field at y 300, the button's top sits at 300 - 20 - 6 = 274, leaving a 6-pixel
        // gap above the field.
        int y = this.field_2382.method_46427() - BUTTON_HEIGHT - BUTTON_OFFSET_Y;

        class_4185 button = class_4185.method_46430(
                        class_2561.method_43470(BUTTON_TEXT),
                        pressed -> SymbolScreen.open(screen, this.field_2382)
                )
                .method_46434(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431();

        ((ChatScreenAccessor) screen).ixvovel$addDrawableChild(button);
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void ixvovel$renderCounter(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_408 screen = (class_408) (Object) this;
        // Runs after the screen's own drawing, so the label appears on top.
        ChatCharacterCounter.render(context, screen, this.field_2382);
    }
}
