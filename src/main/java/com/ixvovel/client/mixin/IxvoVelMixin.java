package com.ixvovel.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Targets class_408 but adds nothing; the injections live in IxvoVelChatScreenMixin.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public abstract class IxvoVelMixin {
}
