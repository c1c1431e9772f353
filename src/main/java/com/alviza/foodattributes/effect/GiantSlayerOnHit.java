/*
 * On-hit effect that returns outgoing damage scaled by the victim's max health relative to
 * REFERENCE_HEALTH, so sturdier targets take more, up to the full fraction. The data must supply
 * fraction, and the id is always TYPE_ID. scaled multiplies fraction and duration by their
 * multipliers and keeps cooldown.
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

/** Damage scales with the victim's max health, capped at a reference health of 100. */
public record GiantSlayerOnHit(ResourceLocation id, double fraction, long duration, long cooldown)
        implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_giant_slayer");
    /**
     * Max health at or above this value gets the full fraction, and smaller max health gets a
     * share in proportion.
     */
    private static final double REFERENCE_HEALTH = 100.0;
    public static final MapCodec<GiantSlayerOnHit> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    MapCodec.unit(TYPE_ID).forGetter(GiantSlayerOnHit::id),
                    Codec.DOUBLE.fieldOf("fraction").forGetter(GiantSlayerOnHit::fraction),
                    Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(GiantSlayerOnHit::duration),
                    Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(GiantSlayerOnHit::cooldown))
                    .apply(instance, GiantSlayerOnHit::new));

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public float modifyOutgoingDamage(LivingEntity attacker, LivingEntity victim, DamageSource source, float amount) {
        // Example: with amount 10 and fraction 0.5, a 40-health victim gives 10 * 0.5 * 0.4 = 2.0,
        // while a 300-health victim is clamped to 1.0 and gives 5.0. The result depends on max
        // health only, not on current health.
        return (float) (amount * fraction * Mth.clamp(victim.getMaxHealth() / REFERENCE_HEALTH, 0.0, 1.0));
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // The cooldown is deliberately left unscaled, and only fraction and duration follow the
        // multipliers.
        return new GiantSlayerOnHit(id, fraction * valueMult, (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        OnHitConsumableEffect.appendNameAndDuration(lines, "foodattributes.effect.on_hit_giant_slayer", duration,
                durationMult);
    }
}
