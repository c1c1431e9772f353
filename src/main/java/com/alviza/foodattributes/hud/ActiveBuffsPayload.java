/*
 * Defines the packet that carries a player's whole buff list from server to client in one message.
 * Each Buff is encoded through a field-named Codec, and that codec's list form is mapped into the
 * payload record. STREAM_CODEC then adapts this codec to a registry-aware byte buffer for the
 * network.
 */
package com.alviza.foodattributes.hud;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Network payload carrying the full list of buffs currently active on the
 * player.
 */
public record ActiveBuffsPayload(List<Buff> buffs) implements CustomPacketPayload {

    /**
     * A duration of 0 is sent for consumable effects that report no duration.
     */
    public record Buff(Component label, long endTick, long duration, int color) {
        public static final Codec<Buff> CODEC = RecordCodecBuilder.create(i -> i.group(
                ComponentSerialization.CODEC.fieldOf("label").forGetter(Buff::label),
                Codec.LONG.fieldOf("end_tick").forGetter(Buff::endTick),
                Codec.LONG.fieldOf("duration").forGetter(Buff::duration),
                Codec.INT.fieldOf("color").forGetter(Buff::color)
        ).apply(i, Buff::new));
    }

    public static final Type<ActiveBuffsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("foodattributes", "active_buffs"));

    /**
     * The payload holds only the buff list, so xmap converts between List<Buff> and the record in
     * both directions.
     */
    public static final Codec<ActiveBuffsPayload> CODEC = Buff.CODEC.listOf()
            .xmap(ActiveBuffsPayload::new, ActiveBuffsPayload::buffs);

    /**
     * Registry-aware conversion is used because the Component labels are serialized through a
     * codec that can depend on registries.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ActiveBuffsPayload> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
