/*
 * Wraps a list of consumable effects for data and network transfer, with a codec and a stream
 * codec that both go through the per-effect codecs of FAConsumableEffects.
 */
package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.registry.FAConsumableEffects;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * An immutable list of consumable effects, serialized through the registered effect codecs.
 */
public record ConsumableEffects(List<ConsumableEffect> effects) {

    public ConsumableEffects {
        // List.copyOf makes the stored list unmodifiable and throws on null elements.
        effects = List.copyOf(effects);
    }

    public static final Codec<ConsumableEffects> CODEC = FAConsumableEffects.CODEC.listOf()
            .xmap(ConsumableEffects::new, ConsumableEffects::effects);

    public static final StreamCodec<RegistryFriendlyByteBuf, ConsumableEffects> STREAM_CODEC = FAConsumableEffects.STREAM_CODEC
            .apply(ByteBufCodecs.list()).map(ConsumableEffects::new, ConsumableEffects::effects);
}
