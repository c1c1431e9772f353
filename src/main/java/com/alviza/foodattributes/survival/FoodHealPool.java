package com.alviza.foodattributes.survival;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Health banked from food while the hunger system is disabled, and how fast (health per second) it
 * is given back. Immutable; saved with the player.
 */
public record FoodHealPool(float stored, float speed) {
    public static final FoodHealPool EMPTY = new FoodHealPool(0f, 0f);

    public static final Codec<FoodHealPool> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("stored", 0f).forGetter(FoodHealPool::stored),
            Codec.FLOAT.optionalFieldOf("speed", 0f).forGetter(FoodHealPool::speed)
    ).apply(instance, FoodHealPool::new));
}
