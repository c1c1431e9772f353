/*
 * Decoded from data by CODEC, this effect is inherited-stored on consumption with an expiry tick
 * and, while active, adds a fraction of each outgoing hit against undead victims. Food-strength
 * multipliers produce scaled copies through scaled(), and the tooltip reports the scaled duration.
 */
package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Extra damage on hit applies only to undead (the undead entity-type tag) and is
 * {@code fraction} of the attack.
 */
public record SmiteOnHit(
        ResourceLocation id,
        double fraction,
        long duration,
        long cooldown
) implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_smite");

    /**
     * Only "fraction" is required; id, duration and cooldown fall back to TYPE_ID, 1200 ticks and
     * 0.
     */
    public static final MapCodec<SmiteOnHit> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(SmiteOnHit::id),
            Codec.DOUBLE.fieldOf("fraction").forGetter(SmiteOnHit::fraction),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(SmiteOnHit::duration),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(SmiteOnHit::cooldown)
    ).apply(i, SmiteOnHit::new));

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public float modifyOutgoingDamage(LivingEntity attacker, LivingEntity victim, DamageSource source, float amount) {
        // The result is a change to the damage, so returning 0 leaves hits on other victims
        // untouched.
        if (!victim.getType().is(EntityTypeTags.UNDEAD)) return 0f;
        // Example: fraction 0.5 on a 6-damage hit returns 3, making 9 in total.
        return (float) (amount * fraction);
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
            // Cooldown stays unscaled, and the scaled duration is truncated, e.g. 1200 * 1.5 gives
            // 1800 ticks.
            return new SmiteOnHit(id, fraction * valueMult,
                (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        // The fraction is not shown; only the name and the scaled duration divided by 20 appear as
        // seconds.
        OnHitConsumableEffect.appendNameAndDuration(lines, "foodattributes.effect.on_hit_smite", duration, durationMult);
    }
}
