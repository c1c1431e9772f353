/*
 * Runs a static hook at each return from the injector's clearAll, so a cleared injector is never
 * left without this one absorption entry.
 */
package com.alviza.foodattributes.mixin;

import com.alviza.attributesetter.api.AttributeInjector;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Registers the injection {@code minecraft:generic.max_absorption +
 * foodattributes:natural_absorption_max} again each time the injector's
 * registrations are cleared.
 */
@Mixin(AttributeInjector.class)
public class AttributeInjectorMixin {

    @Inject(method = "clearAll", at = @At(value = "RETURN"))
    private static void registerAbsorptionMaxInjection(CallbackInfo ci) {
        // The identity lambda passes the value through unchanged before it is applied with
        // ADD_VALUE, so a value of 4, for example, is added as 4.
        AttributeInjector.registerInjectionFromFinal(
                ResourceLocation.parse("minecraft:generic.max_absorption"),
                ResourceLocation.parse("foodattributes:natural_absorption_max"),
                AttributeModifier.Operation.ADD_VALUE,
                (value) -> value
        );
    }
}
