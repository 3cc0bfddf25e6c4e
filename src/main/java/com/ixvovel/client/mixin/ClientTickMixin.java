/*
 * Injects into class_310's method_1574 so that ChatCharacterCounter.tick runs at the end of every
 * call to that method.
 */
package com.ixvovel.client.mixin;

import com.ixvovel.client.chat.ChatCharacterCounter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class ClientTickMixin {

    /**
     * TAIL places the call just before the method returns, so tick sees state the method has
     * already updated.
     */
    @Inject(method = "method_1574", at = @At("TAIL"))
    private void ixvovel$onTick(CallbackInfo ci) {
        ChatCharacterCounter.tick();
    }
}
