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
 * While active, rewrites incoming damage to {@code amount * multiplier + offset},
 * optionally restricted to a damage type tag. With no {@code damage_type} tag it
 * affects all damage.
 */
public record ModifyDamageOnAttacked(
        ResourceLocation id,
        double multiplier,
        double offset,
        Optional<TagKey<DamageType>> damageType,
        long duration)
        implements OnAttackedConsumableEffect {

    /**
     * Key returned by typeId(); the same string is the tooltip's translation path.
     */
    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_attacked_modify_damage");

    /**
     * Unlike the on-hit variants, id is required here. With neither multiplier nor offset the
     * entry is a no-op (1.0 and 0.0). There is no cooldown field.
     */
    public static final MapCodec<ModifyDamageOnAttacked> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(ModifyDamageOnAttacked::id),
            Codec.DOUBLE.optionalFieldOf("multiplier", 1.0).forGetter(ModifyDamageOnAttacked::multiplier),
            Codec.DOUBLE.optionalFieldOf("offset", 0.0).forGetter(ModifyDamageOnAttacked::offset),
            TagKey.codec(Registries.DAMAGE_TYPE)
                    .optionalFieldOf("damage_type").forGetter(ModifyDamageOnAttacked::damageType),
            Codec.LONG.optionalFieldOf("duration", 1200L).forGetter(ModifyDamageOnAttacked::duration)
    ).apply(i, ModifyDamageOnAttacked::new));

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public float modifyIncomingDamage(LivingEntity victim, LivingEntity attacker, DamageSource source, float amount) {
        // Returns a net change, so 0 means "leave the damage as is", not "cancel it". With a tag,
        // non-matching sources pass through untouched. Example: amount 10, multiplier 1.5, offset
        // 2 gives +7, so 17 lands.
        if (damageType.isPresent() && !source.is(damageType.get())) return 0f;
        // net change: amount * (multiplier - 1) + offset, so the final is multiplier*amount + offset
        return (float) (amount * (multiplier - 1.0) + offset);
    }

    @Override
    public void onAttacked(LivingEntity victim, LivingEntity attacker, float dealt) {
        // no reflect effect; damage is rewritten by modifyIncomingDamage
    }

    /**
     * Example: multiplier 1.5 with valueMult 2 becomes 2.0, and 0.5 becomes 0.0. The duration cast
     * truncates, so 1200 * 0.333 gives 399.
     */
    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // Identity is 1.0 (no-op), so scale the distance from identity rather than the value
        // itself. offset (identity 0) scales plainly.
        return new ModifyDamageOnAttacked(id, 1.0 + (multiplier - 1.0) * valueMult,
                offset * valueMult, damageType, (long) (duration * durationMult));
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        // Pass the raw values. The helper applies valueMult itself with the same curve as
        // scaled().
        OnHitConsumableEffect.appendModifyDamage(lines, "foodattributes.effect.on_attacked_modify_damage",
                multiplier, offset, damageType.orElse(null), duration, valueMult, durationMult);
    }
}
