/*
 * Holds an ordered list of temporary attribute injections as an item value, and defines how to
 * persist and sync it. Equality and hashing compare each injection's attribute, modifier and
 * duration position by position. INJECTION_CODEC reads and writes one injection as three named
 * fields. CODEC wraps a list of those, and STREAM_CODEC derives its network form from CODEC.
 */
package com.alviza.foodattributes;

import com.google.common.collect.ImmutableList;
import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ConsumableAttributeGiver(ImmutableList<TemporaryAttributeInjection> injection) {

    /**
     * Compares the injections field by field rather than by their own equals, so equal entries in
     * a different order make the two values unequal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ConsumableAttributeGiver other)) {
            return false;
        } else if (this.injection.size() != other.injection.size()) {
            return false;
        } else {
            for (int i = 0; i < this.injection.size(); ++i) {
                TemporaryAttributeInjection a = this.injection.get(i);
                TemporaryAttributeInjection b = other.injection.get(i);
                if (a.duration != b.duration
                        || !Objects.equals(a.attribute, b.attribute)
                        || !Objects.equals(a.modifier, b.modifier)){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Mirrors List.hashCode's order-sensitive 31-multiplier scheme over per-entry field hashes,
     * which keeps it consistent with equals; an empty list hashes to 1.
     */
    public int hashCode() {
        int result = 1;
        for(TemporaryAttributeInjection inj : this.injection) {
            result = 31 * result + Objects.hash(inj.attribute, inj.modifier, inj.duration);
        }
        return result;
    }

    public static final Codec<TemporaryAttributeInjection> INJECTION_CODEC =
            RecordCodecBuilder.create(i -> i.group(
                    BuiltInRegistries.ATTRIBUTE.holderByNameCodec().fieldOf("attribute").forGetter(j -> j.attribute),
                    AttributeModifier.CODEC.fieldOf("modifier").forGetter(j -> j.modifier),
                    Codec.LONG.fieldOf("duration").forGetter(j -> j.duration)
            ).apply(i, (attribute, modifier, duration) -> {
                // Decoding builds the injection with the no-argument constructor, then assigns
                // each decoded field directly.
                TemporaryAttributeInjection injection = new TemporaryAttributeInjection();
                injection.attribute = attribute;
                injection.modifier = modifier;
                injection.duration = duration;
                return injection;
            }));

    /**
     * Decoding copies the decoded list into an ImmutableList, and encoding returns the stored list
     * as-is.
     */
    public static final Codec<ConsumableAttributeGiver> CODEC = Codec.list(INJECTION_CODEC).xmap(l -> new ConsumableAttributeGiver(ImmutableList.copyOf(l)), ConsumableAttributeGiver::injection);
    /**
     * The network codec reuses CODEC, so save data and sync data use one format.
     */
    public static final StreamCodec<ByteBuf, ConsumableAttributeGiver> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);
}
