/*
 * On-hit effect that sets the victim on fire for a fixed FIRE_SECONDS each time a hit lands. Only
 * duration and cooldown come from data, and the id is always TYPE_ID. Because the strength is
 * fixed, scaled changes only the duration.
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

/** Each hit ignites the target. */
public record FireOnHit(ResourceLocation id, long duration, long cooldown) implements OnHitConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_fire");
    public static final MapCodec<FireOnHit> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    MapCodec.unit(TYPE_ID).forGetter(FireOnHit::id),
                    Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(FireOnHit::duration),
                    Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(FireOnHit::cooldown))
                    .apply(instance, FireOnHit::new));
    /**
     * Seconds, not ticks. onHitDealt multiplies this by 20, which gives 80 ticks.
     */
    private static final int FIRE_SECONDS = 4;

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public void onHitDealt(LivingEntity attacker, LivingEntity victim, float dealt) {
        // The max means a hit never shortens a longer fire already burning on the victim. For
        // example, a victim at 30 ticks goes up to 80, while one at 200 stays at 200.
        victim.setRemainingFireTicks(Math.max(victim.getRemainingFireTicks(), FIRE_SECONDS * 20));
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // valueMult is ignored because this effect has no strength value, and cooldown is kept
        // unscaled.
        return new FireOnHit(id, (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        OnHitConsumableEffect.appendNameAndDuration(lines, "foodattributes.effect.on_hit_fire", duration, durationMult);
    }
}
