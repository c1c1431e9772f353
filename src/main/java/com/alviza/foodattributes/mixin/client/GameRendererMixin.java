/*
 * Lets a night-vision attribute drive the renderer's night-vision brightness scale. Two hooks on
 * the same method work together. Without the effect, the head hook returns the attribute's 0..1
 * value directly. With the effect, the return hook keeps whichever is larger, the vanilla scale or
 * the attribute.
 */
package com.alviza.foodattributes.mixin.client;

import com.alviza.foodattributes.registry.FAAttributes;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GameRenderer.class)
public class GameRendererMixin {

    /**
     * Returning here means the vanilla body never runs for an entity without the effect. An entity
     * that also lacks the attribute gets 0.
     */
    @Inject(method = "getNightVisionScale", at = @At("HEAD"), cancellable = true)
    private static void foodattributes$nightVisionWithoutEffect(LivingEntity entity, float partialTick,
                                                                CallbackInfoReturnable<Float> cir) {
        if (entity.getEffect(MobEffects.NIGHT_VISION) != null) {
            return;
        }

        cir.setReturnValue(attribute(entity));
    }

    /**
     * Only reached when the effect is present, because the head hook returns early otherwise. A
     * vanilla scale of 0.3 with an attribute of 0.8 gives 0.8.
     */
    @Inject(method = "getNightVisionScale", at = @At("RETURN"), cancellable = true)
    private static void foodattributes$nightVisionWithEffect(LivingEntity entity, float partialTick,
                                                             CallbackInfoReturnable<Float> cir) {
        float attribute = attribute(entity);
        if (attribute > cir.getReturnValue()) {
            cir.setReturnValue(attribute);
        }
    }

    /**
     * The hasAttribute check skips getAttribute for entities whose attribute map lacks it. The
     * value is clamped, so 1.5 becomes 1 and -0.2 becomes 0.
     */
    private static float attribute(LivingEntity entity) {
        AttributeInstance instance = entity.getAttributes().hasAttribute(FAAttributes.NIGHT_VISION)
                ? entity.getAttribute(FAAttributes.NIGHT_VISION)
                : null;

        return instance == null ? 0.0f : (float)Math.min(1.0, Math.max(0.0, instance.getValue()));
    }
}
