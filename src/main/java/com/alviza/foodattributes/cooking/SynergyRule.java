/*
 * Describes a data-driven cooking synergy: a target ingredient, an optional condition on the
 * target's own entry, a list of conditions on companion entries, and the effects attached when
 * they hold. Each nested record carries its own codec, and CODEC at the end assembles them so a
 * whole rule is read from data with optional fields left empty or given defaults. EntryCondition
 * tests one dish entry against optional bounds, Effects holds multipliers and additive terms that
 * stack through combine, and AttributeModifierEffect pairs one registered attribute with a
 * multiplier and an additive term.
 */
package com.alviza.foodattributes.cooking;

import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Only target and effects are required by the codec; self and the override percents may be absent,
 * and with defaults to an empty list.
 */
public record SynergyRule(
        Ingredient target,
        Optional<EntryCondition> self,
        List<EntryCondition> with,
        Effects effects,
        Optional<Float> overrideSelfPercent,
        Optional<Float> overrideWithPercent,
        Optional<String> name
) {
    /**
     * A key exists only when name is set, e.g. name "smoky" gives "foodattributes.synergy.smoky";
     * an unnamed rule gives an empty Optional.
     */
    public Optional<String> translationKey() {
        return name.map(n -> "foodattributes.synergy." + n);
    }
    /**
     * Every bound is optional and inclusive: an absent bound is skipped, and a value equal to a
     * bound still passes, while a min set above its max lets nothing pass. count defaults to 1
     * when decoded and is not read by matches or matchesWith.
     */
    public record EntryCondition(
            Optional<Ingredient> ingredient,
            Optional<Float> percentMin,
            Optional<Float> percentMax,
            Optional<Float> preCookMin,
            Optional<Float> preCookMax,
            Optional<Integer> restMin,
            Optional<Integer> restMax,
            /** Lower bound on the cook ticks passed to {@link #matches}. */
            Optional<Float> cookTimeMin,
            /** Upper bound on the cook ticks passed to {@link #matches}. */
            Optional<Float> cookTimeMax,
            int count
    ) {

        /**
         * Object form with snake_case keys; every key may be omitted, and an omitted count decodes
         * as 1.
         */
        private static final Codec<EntryCondition> FULL_CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Ingredients.CODEC.optionalFieldOf("ingredient").forGetter(EntryCondition::ingredient),
                Codec.FLOAT.optionalFieldOf("percent_min").forGetter(EntryCondition::percentMin),
                Codec.FLOAT.optionalFieldOf("percent_max").forGetter(EntryCondition::percentMax),
                Codec.FLOAT.optionalFieldOf("pre_cook_min").forGetter(EntryCondition::preCookMin),
                Codec.FLOAT.optionalFieldOf("pre_cook_max").forGetter(EntryCondition::preCookMax),
                Codec.INT.optionalFieldOf("rest_min").forGetter(EntryCondition::restMin),
                Codec.INT.optionalFieldOf("rest_max").forGetter(EntryCondition::restMax),
                Codec.FLOAT.optionalFieldOf("cook_time_min").forGetter(EntryCondition::cookTimeMin),
                Codec.FLOAT.optionalFieldOf("cook_time_max").forGetter(EntryCondition::cookTimeMax),
                Codec.INT.optionalFieldOf("count", 1).forGetter(EntryCondition::count)
        ).apply(instance, EntryCondition::new));

        /**
         * Builds the shorthand condition: the given ingredient, no bounds and count 1, so matches
         * accepts any entry and only the ingredient test decides matchesWith.
         */
        private static EntryCondition ofIngredient(Ingredient ingredient) {
            return new EntryCondition(Optional.of(ingredient), Optional.empty(), Optional.empty(),
                    Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(),
                    Optional.empty(), Optional.empty(), 1);
        }

        /** A bare string or list is read as an ingredient-only condition; anything else as the full object. */
        public static final Codec<EntryCondition> CODEC = new Codec<>() {
            @Override
            public <T> DataResult<Pair<EntryCondition, T>> decode(DynamicOps<T> ops, T input) {
                // Only the shape of the input is probed here; a string or list is decoded directly
                // as an ingredient, while a map falls through to FULL_CODEC.
                if (ops.getStringValue(input).result().isPresent() || ops.getList(input).result().isPresent()) {
                    return Ingredients.CODEC.decode(ops, input)
                            .map(pair -> pair.mapFirst(EntryCondition::ofIngredient));
                }
                return FULL_CODEC.decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(EntryCondition input, DynamicOps<T> ops, T prefix) {
                // Encoding always produces the object form, even for a condition that was read
                // from the shorthand.
                return FULL_CODEC.encode(input, ops, prefix);
            }
        };

        /**
         * Checks each present bound in turn and returns false at the first one broken; the
         * ingredient is not checked here. percent and cookTicks come from the caller, while
         * pre-cook quality and rest time are read from the entry.
         */
        public boolean matches(DishData.Entry entry, float percent, float cookTicks) {
            // Negative pre-cook quality is compared as 0, so -0.3 passes a preCookMax of 0 and any
            // preCookMin of 0 or below.
            float pre = Math.max(0f, entry.preCookQuality());
            if (percentMin.isPresent() && percent < percentMin.get()) return false;
            if (percentMax.isPresent() && percent > percentMax.get()) return false;
            if (preCookMin.isPresent() && pre < preCookMin.get()) return false;
            if (preCookMax.isPresent() && pre > preCookMax.get()) return false;
            if (restMin.isPresent() && entry.restTime() < restMin.get()) return false;
            if (restMax.isPresent() && entry.restTime() > restMax.get()) return false;
            if (cookTimeMin.isPresent() && cookTicks < cookTimeMin.get()) return false;
            if (cookTimeMax.isPresent() && cookTicks > cookTimeMax.get()) return false;
            return true;
        }

        /** Ingredient gate plus {@link #matches}. */
        public boolean matchesWith(DishData.Entry entry, float percent, float cookTicks) {
            // An absent ingredient makes this false, so a condition with bounds but no ingredient
            // never matches here and can only be tested through matches.
            return ingredient.isPresent()
                    && ingredient.get().test(entry.stack())
                    && matches(entry, percent, cookTicks);
        }
    }

    /**
     * Multiplier fields decode to 1 and additive fields to 0 when omitted, and both lists to
     * empty, so omitted fields equal those of IDENTITY.
     */
    public record Effects(
            float attributeMultiplier,
            float nutritionMultiplier,
            float nutritionAdd,
            float saturationMultiplier,
            float saturationAdd,
            float cookTimeMultiplier,
            float cookTimeAdd,
            float cookSpeedMultiplier,
            List<TemporaryAttributeInjection> addedAttributes,
            List<AttributeModifierEffect> attributeModifiers
    ) {

        /**
         * Neutral element of combine: combining any Effects with it gives the same numbers and the
         * same list contents.
         */
        public static final Effects IDENTITY = new Effects(1, 1, 0, 1, 0, 1, 0, 1, List.of(), List.of());

        public static final Codec<Effects> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.optionalFieldOf("attribute_multiplier", 1f).forGetter(Effects::attributeMultiplier),
                Codec.FLOAT.optionalFieldOf("nutrition_multiplier", 1f).forGetter(Effects::nutritionMultiplier),
                Codec.FLOAT.optionalFieldOf("nutrition_add", 0f).forGetter(Effects::nutritionAdd),
                Codec.FLOAT.optionalFieldOf("saturation_multiplier", 1f).forGetter(Effects::saturationMultiplier),
                Codec.FLOAT.optionalFieldOf("saturation_add", 0f).forGetter(Effects::saturationAdd),
                Codec.FLOAT.optionalFieldOf("cook_time_multiplier", 1f).forGetter(Effects::cookTimeMultiplier),
                Codec.FLOAT.optionalFieldOf("cook_time_add", 0f).forGetter(Effects::cookTimeAdd),
                Codec.FLOAT.optionalFieldOf("cook_speed_multiplier", 1f).forGetter(Effects::cookSpeedMultiplier),
                FoodAttributeInjections.CODEC.listOf().optionalFieldOf("attributes", List.of())
                        .forGetter(Effects::addedAttributes),
                AttributeModifierEffect.CODEC.listOf().optionalFieldOf("attribute_modifiers", List.of())
                        .forGetter(Effects::attributeModifiers)
        ).apply(instance, Effects::new));

        /**
         * Multipliers multiply and additive terms add, so two rules with nutritionMultiplier 1.5
         * and nutritionAdd 2 give 2.25 and 4. Attribute lists are concatenated into new lists,
         * this one's entries first, so neither input is changed.
         */
        public Effects combine(Effects other) {
            List<TemporaryAttributeInjection> added = new ArrayList<>(addedAttributes);
            added.addAll(other.addedAttributes);
            List<AttributeModifierEffect> mods = new ArrayList<>(attributeModifiers);
            mods.addAll(other.attributeModifiers);
            return new Effects(
                    attributeMultiplier * other.attributeMultiplier,
                    nutritionMultiplier * other.nutritionMultiplier,
                    nutritionAdd + other.nutritionAdd,
                    saturationMultiplier * other.saturationMultiplier,
                    saturationAdd + other.saturationAdd,
                    cookTimeMultiplier * other.cookTimeMultiplier,
                    cookTimeAdd + other.cookTimeAdd,
                    cookSpeedMultiplier * other.cookSpeedMultiplier,
                    added,
                    mods
            );
        }
    }

    /** A multiplier and an additive term for one attribute. */
    public record AttributeModifierEffect(Holder<Attribute> attribute, float multiplier, float add) {
        /**
         * attribute is required and resolved by its registry name; an entry naming only the
         * attribute gets multiplier 1 and add 0.
         */
        public static final Codec<AttributeModifierEffect> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BuiltInRegistries.ATTRIBUTE.holderByNameCodec().fieldOf("attribute").forGetter(AttributeModifierEffect::attribute),
                Codec.FLOAT.optionalFieldOf("multiplier", 1f).forGetter(AttributeModifierEffect::multiplier),
                Codec.FLOAT.optionalFieldOf("add", 0f).forGetter(AttributeModifierEffect::add)
        ).apply(instance, AttributeModifierEffect::new));
    }

    /**
     * A rule missing target or effects fails to decode; self accepts the same string, list or
     * object forms as each entry of with.
     */
    public static final Codec<SynergyRule> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Ingredients.CODEC.fieldOf("target").forGetter(SynergyRule::target),
            EntryCondition.CODEC.optionalFieldOf("self").forGetter(SynergyRule::self),
            EntryCondition.CODEC.listOf().optionalFieldOf("with", List.of()).forGetter(SynergyRule::with),
            Effects.CODEC.fieldOf("effects").forGetter(SynergyRule::effects),
            Codec.FLOAT.optionalFieldOf("override_self_percent").forGetter(SynergyRule::overrideSelfPercent),
            Codec.FLOAT.optionalFieldOf("override_with_percent").forGetter(SynergyRule::overrideWithPercent),
            Codec.STRING.optionalFieldOf("name").forGetter(SynergyRule::name)
    ).apply(instance, SynergyRule::new));
}
