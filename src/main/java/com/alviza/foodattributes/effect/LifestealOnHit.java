/*
 * Heals the consumer by a share of the damage it deals on each hit. The share, stack duration and
 * cooldown are read from data, and scaled() makes copies with the share and duration multiplied.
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

/** Heals the consumer for a fraction of the damage dealt. */
public record LifestealOnHit(ResourceLocation id, double fraction, long duration, long cooldown)
        implements OnHitConsumableEffect {
    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_lifesteal");

    /**
     * fraction is required. id, duration and cooldown fall back to TYPE_ID and the
     * OnHitConsumableEffect defaults.
     */
    public static final MapCodec<LifestealOnHit> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(LifestealOnHit::id),
            Codec.DOUBLE.fieldOf("fraction").forGetter(LifestealOnHit::fraction),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(LifestealOnHit::duration),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(LifestealOnHit::cooldown)
    ).apply(instance, LifestealOnHit::new));

    @Override
    public ResourceLocation typeId() {
        return TYPE_ID;
    }

    @Override
    public void onHitDealt(LivingEntity consumer, LivingEntity victim, float damageDealt) {
        // A hit that dealt zero or negative damage returns here, so heal is not called for it.
        if (damageDealt <= 0) {
            return;
        }
        // The product is worked out as a double and narrowed to float, so 8 damage at fraction
        // 0.25 heals 2 health.
        consumer.heal((float) (damageDealt * fraction));
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // fraction scales with valueMult, so 0.25 at 2.0 becomes 0.5. duration is truncated after
        // scaling, and cooldown stays the same.
        return new LifestealOnHit(id, fraction * valueMult, (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> out, double valueMult, double durationMult) {
        OnHitConsumableEffect.appendNameAndDuration(out, "foodattributes.effect.on_hit_lifesteal",
                duration, durationMult);
    }
}
