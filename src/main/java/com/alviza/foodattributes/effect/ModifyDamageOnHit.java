package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.FoodAttributes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Generic outgoing-damage rewrite: {@code amount * multiplier + offset},
 * optionally restricted to a {@link DamageType} tag. With no {@code damage_type}
 * it affects all outgoing damage; with one it filters to matching sources.
 */
public record ModifyDamageOnHit(
        ResourceLocation id,
        double multiplier,
        double offset,
        Optional<TagKey<DamageType>> damageType,
        long duration,
        long cooldown
) implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_modify_damage");

    /**
     * The id defaults to TYPE_ID, so entries without an id share one id. Missing multiplier and
     * offset leave damage unchanged.
     */
    public static final MapCodec<ModifyDamageOnHit> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(ModifyDamageOnHit::id),
            Codec.DOUBLE.optionalFieldOf("multiplier", 1.0).forGetter(ModifyDamageOnHit::multiplier),
            Codec.DOUBLE.optionalFieldOf("offset", 0.0).forGetter(ModifyDamageOnHit::offset),
            TagKey.codec(Registries.DAMAGE_TYPE)
                    .optionalFieldOf("damage_type").forGetter(ModifyDamageOnHit::damageType),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(ModifyDamageOnHit::duration),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(ModifyDamageOnHit::cooldown)
    ).apply(i, ModifyDamageOnHit::new));

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    /**
     * The source tag filter uses the damage source, not the victim. Example: amount 8, multiplier
     * 0.5, offset 0 returns -4, so 4 lands.
     */
    @Override
    public float modifyOutgoingDamage(LivingEntity attacker, LivingEntity victim, DamageSource source, float amount) {
        // A net change of 0 means no change. Non-matching sources keep their full damage and are
        // not zeroed.
        if (damageType.isPresent() && !source.is(damageType.get())) return 0f;
        // Final = amount * multiplier + offset, returned as the net change.
        return (float) (amount * (multiplier - 1.0) + offset);
    }

    /**
     * cooldown is passed through unscaled. Only duration follows durationMult, truncated toward
     * zero: 1200 * 0.75 gives 900. Example: multiplier 2.0 at valueMult 0.5 gives 1.5.
     */
    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // Identity here is multiplier 1.0 (no-op). Scale the distance from identity rather
        // than the value itself. offset (identity 0) scales plainly.
        return new ModifyDamageOnHit(id, 1.0 + (multiplier - 1.0) * valueMult,
                offset * valueMult, damageType, (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        // Give the raw values. The helper scales them for display with the same formula as
        // scaled().
        OnHitConsumableEffect.appendModifyDamage(lines, "foodattributes.effect.on_hit_modify_damage",
                multiplier, offset, damageType.orElse(null), duration, valueMult, durationMult);
    }
}
