/*
 * Makes the light texture treat the local player as having night vision whenever the night-vision
 * attribute is positive, by replacing the first hasEffect call in updateLightTexture.
 */
package com.alviza.foodattributes.mixin.client;

import com.alviza.foodattributes.registry.FAAttributes;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(LightTexture.class)
public class LightTextureMixin {

    /**
     * ordinal = 0 targets only the first hasEffect call in the method. The real effect check still
     * runs first, and after it any positive attribute value, however small, returns true.
     */
    @Redirect(
            method = "updateLightTexture",
            at = @At(value = "INVOKE", target = "hasEffect(Lnet/minecraft/core/Holder;)Z", ordinal = 0)
    )
    private boolean foodattributes$nightVisionFromAttribute(LocalPlayer player, Holder<MobEffect> effect) {
        if (player.hasEffect(effect)) {
            return true;
        }

        AttributeInstance instance = player.getAttributes().hasAttribute(FAAttributes.NIGHT_VISION)
                ? player.getAttribute(FAAttributes.NIGHT_VISION)
                : null;

        return instance != null && instance.getValue() > 0.0;
    }
}
