/*
 * Sends a map from resource ids to ConsumableEffects as a custom network payload. The map is
 * turned into bytes and back through one stream codec, which is registered under the payload's
 * TYPE.
 */
package com.alviza.foodattributes.effect;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Network payload carrying intrinsic effect data (id -> ConsumableEffects). */
public record IntrinsicEffectsPayload(Map<ResourceLocation, ConsumableEffects> effects)
        implements CustomPacketPayload {

    /**
     * This is the channel id foodattributes:intrinsic_effects that the payload is registered and
     * matched under.
     */
    public static final Type<IntrinsicEffectsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("foodattributes", "intrinsic_effects"));

    /**
     * Writes a size prefix and then each id/effect pair. On reading, the pairs go into a new
     * HashMap, so the receiver gets a mutable, unordered map whatever map the sender held. The
     * outer map() wraps that map in the record for decoding and unwraps it through effects() for
     * encoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, IntrinsicEffectsPayload> STREAM_CODEC =
            ByteBufCodecs.<RegistryFriendlyByteBuf, ResourceLocation, ConsumableEffects, Map<ResourceLocation, ConsumableEffects>>map(
                            HashMap::new, ResourceLocation.STREAM_CODEC, ConsumableEffects.STREAM_CODEC)
                    .map(IntrinsicEffectsPayload::new, IntrinsicEffectsPayload::effects);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
