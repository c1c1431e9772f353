/*
 * Describes how one matched ingredient cooks and decodes it from JSON, filling defaults in create.
 * The codec reads a shorthand side_time that is not a record field, and create resolves it
 * together with side1_time, side2_time and cook_time into the two side windows. A zero stir time
 * in stir mode is also derived there. QualityAttribute picks attribute injections by a
 * cooking-percentage band.
 */
package com.alviza.foodattributes.cooking;

import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.crafting.Ingredient;

/**
 * Per-ingredient cooking data: the matched ingredient, cook mode, cook and
 * side timing windows, stir pacing, optional nutrition overrides and quality
 * attributes selected by the cooking percentage.
 */
public record CookingIngredient(
        Ingredient ingredient,
        CookMode mode,
        TimeRange cookTime,
        float stirTime,
        TimeRange side1Time,
        TimeRange side2Time,
        Optional<Float> burntMultiplier,
        Optional<Float> nutrition,
        Optional<Float> saturation,
        int size,
        List<QualityAttribute> qualityAttributes) {

    public record QualityAttribute(
            Optional<Float> percentMin,
            Optional<Float> percentMax,
            TemporaryAttributeInjection injection) {

        public static final Codec<QualityAttribute> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.optionalFieldOf("percent_min").forGetter(QualityAttribute::percentMin),
                Codec.FLOAT.optionalFieldOf("percent_max").forGetter(QualityAttribute::percentMax),
                FoodAttributeInjections.MAP_CODEC.forGetter(QualityAttribute::injection))
                .apply(instance, QualityAttribute::new));

        /** Inclusive band; a missing bound is open (0 and 1 respectively). */
        public boolean inBand(float percent) {
            // Both ends are inclusive; with only percent_min 0.5 the band is 0.5 to 1, so 0.5 and
            // 1.0 both qualify.
            return percent >= percentMin.orElse(0F) && percent <= percentMax.orElse(1F);
        }
    }

    /**
     * Defaults when a field is absent: mode stir, cook_time zero, stir_time 0, size 1, no
     * attributes. On encode side_time is always omitted and both sides are written out.
     */
    public static final Codec<CookingIngredient> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Ingredients.CODEC.fieldOf("ingredient").forGetter(CookingIngredient::ingredient),
            CookMode.CODEC.optionalFieldOf("mode", CookMode.STIR).forGetter(CookingIngredient::mode),
            TimeRange.EXPANDING_CODEC.optionalFieldOf("cook_time", TimeRange.ZERO).forGetter(
                    CookingIngredient::cookTime),
            Codec.FLOAT.optionalFieldOf("stir_time", 0F).forGetter(CookingIngredient::stirTime),
            TimeRange.EXPANDING_CODEC.optionalFieldOf("side_time").forGetter(c -> Optional.empty()),
            TimeRange.EXPANDING_CODEC.optionalFieldOf("side1_time").forGetter(c -> Optional.of(c.side1Time())),
            TimeRange.EXPANDING_CODEC.optionalFieldOf("side2_time").forGetter(c -> Optional.of(c.side2Time())),
            Codec.FLOAT.optionalFieldOf("burnt_multiplier").forGetter(CookingIngredient::burntMultiplier),
            Codec.FLOAT.optionalFieldOf("nutrition").forGetter(CookingIngredient::nutrition),
            Codec.FLOAT.optionalFieldOf("saturation").forGetter(CookingIngredient::saturation),
            Codec.INT.optionalFieldOf("size", 1).forGetter(CookingIngredient::size),
            QualityAttribute.CODEC.listOf().optionalFieldOf("attributes", java.util.List.of()).forGetter(
                    CookingIngredient::qualityAttributes))
            .apply(instance, CookingIngredient::create));

    private static CookingIngredient create(Ingredient ingredient, CookMode mode, TimeRange cookTime,
            float stirTime, Optional<TimeRange> sideTime, Optional<TimeRange> side1, Optional<TimeRange> side2,
            Optional<Float> burntMultiplier, Optional<Float> nutrition, Optional<Float> saturation, int size,
            List<QualityAttribute> attributes) {
        // side_time, when present, is the shared default for both sides; each explicit side field
        // still overrides it.
        TimeRange base = sideTime.orElse(null);
        if (base == null && side2.isEmpty() && side1.isEmpty()) {
            // With no side field at all the window comes from cook_time: middle() 100 and range()
            // 40 give 80 to 120, and both ends are floored at 0.
            float range = cookTime.range();
            float middle = cookTime.middle();
            base = new TimeRange(Math.max(0F, middle - range / 2F), Math.max(0F, middle + range / 2F));
        }
        // If only one side is given, the other copies it, so side1_time 60 to 80 alone gives both
        // sides 60 to 80.
        TimeRange s1 = side1.orElse(base != null ? base : side2.orElse(TimeRange.ZERO));
        TimeRange s2 = side2.orElse(base != null ? base : side1.orElse(TimeRange.ZERO));
        // An explicit stir_time of 0 cannot be told from an absent one; in stir mode either
        // becomes cook middle() / 2.5, so middle() 100 gives a stir time of 40.
        if (stirTime == 0F && mode == CookMode.STIR) {
            stirTime = cookTime.middle() / 2.5F;
        }
        return new CookingIngredient(ingredient, mode, cookTime, stirTime, s1, s2, burntMultiplier,
                nutrition, saturation, size, attributes);
    }

}
