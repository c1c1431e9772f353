package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Extra damage on hit scales with the attacker's horizontal speed (blocks/tick): at the
 * reference speed it adds {@code fraction} of the attack, and it scales down toward zero as the
 * attacker slows (so a stationary attacker deals no extra damage).
 */
public record MomentumOnHit(
        ResourceLocation id,
        double fraction,
        long duration,
        long cooldown
) implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_momentum");

    /** Speed in blocks/tick that corresponds to full momentum. */
    private static final double REFERENCE_SPEED = 0.25;

    /**
     * fraction is required and has no default, so an entry without it fails to decode.
     */
    public static final MapCodec<MomentumOnHit> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(MomentumOnHit::id),
            Codec.DOUBLE.fieldOf("fraction").forGetter(MomentumOnHit::fraction),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(MomentumOnHit::duration),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(MomentumOnHit::cooldown)
    ).apply(i, MomentumOnHit::new));

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public float modifyOutgoingDamage(LivingEntity attacker, LivingEntity victim, DamageSource source, float amount) {
        // Only horizontal motion counts, so falling or jumping straight up adds nothing.
        double speed = attacker.getDeltaMovement().horizontalDistance();
        // The speed ratio is not clamped, so above REFERENCE_SPEED the bonus exceeds fraction.
        // Example: amount 8, fraction 0.5, speed 0.125 gives +2, and speed 0.5 gives +8. No damage
        // type filter applies.
        return (float) (amount * fraction * (speed / REFERENCE_SPEED));
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // The identity for fraction is 0, so it scales linearly. cooldown stays unscaled.
        return new MomentumOnHit(id, fraction * valueMult,
                (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        // The tooltip shows only the name and duration, not fraction or the speed dependence.
        OnHitConsumableEffect.appendNameAndDuration(lines, "foodattributes.effect.on_hit_momentum", duration, durationMult);
    }
}
