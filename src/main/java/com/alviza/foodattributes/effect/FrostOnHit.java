/*
 * On-hit effect that adds a fixed FROST_SECONDS of freezing ticks to the victim on each hit. The
 * total is capped slightly above the point at which the entity counts as fully frozen. The id is
 * always TYPE_ID, and only duration and cooldown are read from data. scaled adjusts only the
 * duration.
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

/** Each hit chills the target, applying freezing ticks. */
public record FrostOnHit(ResourceLocation id, long duration, long cooldown) implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_frost");
    public static final MapCodec<FrostOnHit> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    MapCodec.unit(TYPE_ID).forGetter(FrostOnHit::id),
                    Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(FrostOnHit::duration),
                    Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(FrostOnHit::cooldown))
                    .apply(instance, FrostOnHit::new));
    /**
     * Seconds. Each hit adds FROST_SECONDS * 20 = 80 frozen ticks.
     */
    private static final int FROST_SECONDS = 4;

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public void onHitDealt(LivingEntity attacker, LivingEntity victim, float dealt) {
        // The cap is 40 ticks past the freeze threshold, so repeated hits keep the victim frozen
        // for a while but the ticks cannot pile up without limit.
        int cap = victim.getTicksRequiredToFreeze() + 40;
        // Example: if getTicksRequiredToFreeze returns 140, the cap is 180, and a victim at 120
        // frozen ticks goes to min(200, 180) = 180.
        victim.setTicksFrozen(Math.min(victim.getTicksFrozen() + FROST_SECONDS * 20, cap));
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // valueMult has nothing to act on here, and cooldown is kept unchanged.
        return new FrostOnHit(id, (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        OnHitConsumableEffect.appendNameAndDuration(lines, "foodattributes.effect.on_hit_frost", duration, durationMult);
    }
}
