/*
 * Holds a min/max span of time as floats, read either from a bare number or from an object whose
 * min and max both default to 0. The two codecs differ only in how a bare number is read, and the
 * helpers derive scaled copies and summary values from the span.
 */
package com.alviza.foodattributes.cooking;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record TimeRange(float min, float max) {

    public static final TimeRange ZERO = new TimeRange(0, 0);

    private static final Codec<TimeRange> OBJECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("min", 0f).forGetter(TimeRange::min),
            Codec.FLOAT.optionalFieldOf("max", 0f).forGetter(TimeRange::max)
    ).apply(instance, TimeRange::new));

    /**
     * A bare number becomes a single-point range, 5 -> [5, 5]; on encode a range with equal ends
     * is written back as that number, anything else as the object.
     */
    public static final Codec<TimeRange> CODEC = Codec.either(Codec.FLOAT, OBJECT_CODEC)
            .xmap(
                    either -> either.map(f -> new TimeRange(f, f), r -> r),
                    range -> range.min == range.max ? Either.left(range.min) : Either.right(range)
            );

    /**
     * A bare number becomes a 90%–110% range ({@code 10 -> [9, 11]}).
     */
    public static final Codec<TimeRange> EXPANDING_CODEC = Codec.either(Codec.FLOAT, OBJECT_CODEC)
            .xmap(
                    either -> either.map(f -> new TimeRange(f * 0.9f, f * 1.1f), r -> r),
                    range -> Either.right(range)
            );

    /**
     * Applies multiplier then add to each end and clamps at 0: [10, 20] with 0.5 and -6 gives [0,
     * 4].
     */
    public TimeRange scaled(float multiplier, float add) {
        return new TimeRange(
                Math.max(0f, min * multiplier + add),
                Math.max(0f, max * multiplier + add)
        );
    }

    /** Mean of the range (max taken as at least min), never below 1. */
    public float weight() {
        // For example [4, 2] gives (4 + 4) / 2 = 4, and [0, 1] gives 0.5, raised to 1.
        return Math.max(1f, (min + Math.max(min, max)) / 2f);
    }

    public float middle() {
        return (min() + max()) / 2f;
    }

    public float range() {
        return max() - min();
    }

    public boolean isZero() {
        return min <= 0f && max <= 0f;
    }
}
