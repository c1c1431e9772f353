/*
 * Effect triggered when its holder is attacked: it sets the attacker on fire for fire_duration
 * seconds. The id is fixed to TYPE_ID and duration defaults to 1200. There is no cooldown field.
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

/** When attacked, sets the attacker on fire. */
public record FireOnAttacked(ResourceLocation id, int fireDuration, long duration)
        implements OnAttackedConsumableEffect {

    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_attacked_fire");
    public static final MapCodec<FireOnAttacked> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    MapCodec.unit(TYPE_ID).forGetter(FireOnAttacked::id),
                    Codec.INT.fieldOf("fire_duration").forGetter(FireOnAttacked::fireDuration),
                    Codec.LONG.optionalFieldOf("duration", 1200L).forGetter(FireOnAttacked::duration))
                    .apply(instance, FireOnAttacked::new));

    @Override
    public ResourceLocation typeId() { return TYPE_ID; }

    @Override
    public void onAttacked(LivingEntity victim, LivingEntity attacker, float dealt) {
        // fireDuration is in seconds, and each second is 20 ticks. Taking the max lets a longer
        // burn already on the attacker win. For example, fire_duration 3 gives 60 ticks, but an
        // attacker already at 100 stays at 100.
        attacker.setRemainingFireTicks(Math.max(attacker.getRemainingFireTicks(), fireDuration * 20));
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // Seconds are truncated before they become ticks, so fire_duration 3 scaled by 0.5 becomes
        // 1 second (20 ticks), not 1.5 seconds.
        return new FireOnAttacked(id, (int) (fireDuration * valueMult), (long) (duration * durationMult));
    }

    @Override
    public void appendTooltip(List<Component> lines, double valueMult, double durationMult) {
        // The tooltip helper from OnHitConsumableEffect is reused for this on-attacked effect.
        OnHitConsumableEffect.appendNameAndDuration(lines, "foodattributes.effect.on_attacked_fire", duration,
                durationMult);
    }
}
