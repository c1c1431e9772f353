/*
 * On-hit effect that returns outgoing damage scaled by how much of its health the victim has lost,
 * so it grows as the target weakens. The data must supply fraction, while id, duration and
 * cooldown have defaults. scaled multiplies fraction and duration by their multipliers and keeps
 * cooldown as it is.
 */
package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Scales outgoing damage by the share of health the victim is missing. */
public record ExecuteOnHit(ResourceLocation id, double fraction, long duration, long cooldown)
        implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_execute");
    public static final MapCodec<ExecuteOnHit> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(ExecuteOnHit::id),
                    Codec.DOUBLE.fieldOf("fraction").forGetter(ExecuteOnHit::fraction),
                    Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(ExecuteOnHit::duration),
                    Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(ExecuteOnHit::cooldown))
                    .apply(instance, ExecuteOnHit::new));

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public float modifyOutgoingDamage(LivingEntity attacker, LivingEntity victim, DamageSource source, float amount) {
        // Dividing by at least 1 avoids a division by zero or a blow-up when max health is below
        // 1. If current health is above max, the result is negative, and the clamp below lowers it
        // to 0.
        double missing = 1.0 - victim.getHealth() / Math.max(1.0F, victim.getMaxHealth());
        // Example: 5 of 20 health gives missing = 0.75, and with amount 10 and fraction 0.5 this
        // returns 10 * 0.5 * 0.75 = 3.75. A victim at full health yields 0.
        return (float) (amount * fraction * Mth.clamp(missing, 0.0, 1.0));
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        return new ExecuteOnHit(id, fraction * valueMult, (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        OnHitConsumableEffect.appendNameAndDuration(lines, "foodattributes.effect.on_hit_execute", duration,
                durationMult);
    }
}
