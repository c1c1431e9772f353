/*
 * Refills a player consumer's food level each time the consumer lands a hit. The hunger amount,
 * stack duration and cooldown are read from data, and scaled() makes copies with the amount and
 * duration multiplied.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

public record LeechOnHit(ResourceLocation id, double hunger, long duration, long cooldown)
        implements OnHitConsumableEffect {
    public static final ResourceLocation TYPE_ID = FoodAttributes.res("on_hit_leech");

    /**
     * hunger is required. id falls back to TYPE_ID, and duration and cooldown fall back to the
     * OnHitConsumableEffect defaults.
     */
    public static final MapCodec<LeechOnHit> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.optionalFieldOf("id", TYPE_ID).forGetter(LeechOnHit::id),
            Codec.DOUBLE.fieldOf("hunger").forGetter(LeechOnHit::hunger),
            Codec.LONG.optionalFieldOf("duration", OnHitConsumableEffect.DEFAULT_DURATION).forGetter(LeechOnHit::duration),
            Codec.LONG.optionalFieldOf("cooldown", OnHitConsumableEffect.DEFAULT_COOLDOWN).forGetter(LeechOnHit::cooldown)
    ).apply(instance, LeechOnHit::new));

    @Override
    public ResourceLocation typeId() {
        return TYPE_ID;
    }

    @Override
    public void onHitDealt(LivingEntity consumer, LivingEntity victim, float damageDealt) {
        // Only players have FoodData, so hits dealt by any other entity do nothing.
        if (!(consumer instanceof Player player)) {
            return;
        }
        // hunger is rounded to whole food points. A value of 0.4 rounds to 0 and returns early,
        // while 1.5 rounds to 2.
        int add = (int) Math.round(hunger);
        if (add <= 0) {
            return;
        }
        FoodData food = player.getFoodData();
        // The level is capped at 20, so 18 plus 4 gives 20. Only the food level is set here;
        // saturation is not touched.
        int newLevel = Math.min(20, food.getFoodLevel() + add);
        food.setFoodLevel(newLevel);
    }

    @Override
    public ConsumableEffect scaled(double valueMult, double durationMult) {
        // cooldown is kept as is. The scaled hunger is rounded only when a hit happens, so 1.0 at
        // valueMult 1.5 gives 1.5 and then adds 2 points.
        return new LeechOnHit(id, hunger * valueMult, (long) (duration * durationMult), cooldown);
    }

    @Override
    public void appendTooltip(List<Component> out, double valueMult, double durationMult) {
        OnHitConsumableEffect.appendNameAndDuration(out, "foodattributes.effect.on_hit_leech",
                duration, durationMult);
    }
}
