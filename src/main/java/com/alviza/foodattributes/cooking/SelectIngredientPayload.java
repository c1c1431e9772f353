/*
 * Carries one integer index as a custom network payload. TYPE names the payload, and STREAM_CODEC
 * writes the index as a variable-length int and rebuilds the record from it. The index is not
 * range-checked here.
 */
package com.alviza.foodattributes.cooking;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet that selects an ingredient by index.
 */
public record SelectIngredientPayload(int index) implements CustomPacketPayload {
    public static final Type<SelectIngredientPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("foodattributes", "select_ingredient"));

    /**
     * A variable-length int stores small non-negative indices in fewer bytes, while a negative
     * value takes five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectIngredientPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SelectIngredientPayload::index,
                    SelectIngredientPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE constant.
        return TYPE;
    }
}
