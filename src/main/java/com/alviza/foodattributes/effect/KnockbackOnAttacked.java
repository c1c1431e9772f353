/*
 * Pushes an attacker away from the consumer whenever the consumer is attacked. Strength and a
 * stack duration are read from data, and scaled() makes copies with both adjusted by multipliers.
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

public record KnockbackOnAttacked(ResourceLocation id, double strength, long duration)
        implements OnAttackedConsumableEffect {
    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_attacked_knockback");

    /**
     * strength is required, so decoding fails without it. id falls back to TYPE_ID and duration to
     * 1200 ticks when they are left out.
     */
    public static final MapCodec<KnockbackOnAttacked> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(KnockbackOnAttacked::id),
            Codec.DOUBLE.fieldOf("strength").forGetter(KnockbackOnAttacked::strength),
            Codec.LONG.optionalFieldOf("duration", 1200L).forGetter(KnockbackOnAttacked::duration)
    ).apply(instance, KnockbackOnAttacked::new));

    @Override
    public ResourceLocation typeId() {
        return TYPE_ID;
    }

    @Override
    public void onAttacked(LivingEntity consumer, LivingEntity attacker, float damageToAttacked) {
        // Zero or negative strength returns before any knockback call is made.
        if (strength <= 0) {
            return;
        }
        // The vector passed in points from the attacker to the consumer. Vanilla knockback moves
        // the entity against the given vector, so a consumer at x=10 and an attacker at x=8 give
        // x=2, and the attacker is pushed toward negative x.
        attacker.knockback(strength,
                consumer.getX() - attacker.getX(),
                consumer.getZ() - attacker.getZ());
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // Only strength and duration change. The duration is truncated, so 1200 at 0.5 gives 600
        // and 1000 at 0.333 gives 333.
        return new KnockbackOnAttacked(id, strength * valueMult, (long) (duration * durationMult));
    }

    @Override
    public void appendTooltip(List<Component> out, double valueMult, double durationMult) {
        // The tooltip shows only the name and the scaled duration. Strength and valueMult never
        // appear in it.
        OnHitConsumableEffect.appendNameAndDuration(out, "foodattributes.effect.on_attacked_knockback",
                duration, durationMult);
    }
}
