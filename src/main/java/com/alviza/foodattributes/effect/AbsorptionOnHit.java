/*
 * An on-hit consumable effect that raises the attacker's absorption by a fixed amount each time
 * onHitDealt runs, never past a cap. Only amount is required when decoding; id, duration, cap and
 * cooldown fall back to defaults. Scaled copies change the amount and duration but keep the cap
 * and cooldown.
 */
package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Grants the attacker {@code amount} absorption on hit, stacking up to {@code cap}. */
public record AbsorptionOnHit(ResourceLocation id, double amount, long duration, float cap, long cooldown)
        implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_absorption");

    public static final MapCodec<AbsorptionOnHit> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(AbsorptionOnHit::id),
            Codec.DOUBLE.fieldOf("amount").forGetter(AbsorptionOnHit::amount),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(AbsorptionOnHit::duration),
            Codec.FLOAT.optionalFieldOf("cap", 8f).forGetter(AbsorptionOnHit::cap),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(AbsorptionOnHit::cooldown)
    ).apply(instance, AbsorptionOnHit::new));

    @Override
    public ResourceLocation typeId() {
        return TYPE_ID;
    }

    @Override
    public void onHitDealt(LivingEntity attacker, LivingEntity victim, float dealt) {
        float gain = (float) amount;
        if (gain <= 0f) {
            return;
        }
        // Absorption already at or above cap is left untouched rather than lowered; e.g. amount 3,
        // cap 8 and current 6 gives 8, not 9.
        if (attacker.getAbsorptionAmount() < cap) {
            attacker.setAbsorptionAmount(Math.min(attacker.getAbsorptionAmount() + gain, cap));
        }
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // The duration product is truncated toward zero by the long cast.
        return new AbsorptionOnHit(id, amount * valueMult, (long) (duration * durationMult), cap, cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        OnHitConsumableEffect.appendNameAndDuration(lines, "foodattributes.effect.on_hit_absorption", duration,
                durationMult);
    }
}
