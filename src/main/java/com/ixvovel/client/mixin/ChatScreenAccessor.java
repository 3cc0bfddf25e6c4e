/*
 * Invoker mixin exposing class_437's method_37063; a screen cast to this interface can add a
 * widget, as IxvoVelChatScreenMixin does for its button.
 */
package com.ixvovel.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public interface ChatScreenAccessor {

    @Invoker("method_37063")
    <T extends class_364 & class_6379> T ixvovel$addDrawableChild(T child);
}
