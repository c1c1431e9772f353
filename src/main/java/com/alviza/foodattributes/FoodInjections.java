package com.alviza.foodattributes;

import com.google.common.collect.ImmutableList;
import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.alviza.foodattributes.registry.FADataComponents;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

import org.slf4j.Logger;

/**
 * Shared logic for turning a recipe's ingredients into a {@link ConsumableAttributeGiver}.
 * <p>
 * Walks a set of ingredient stacks, collects their {@link TemporaryAttributeInjection}s, merges them by
 * modifier id (later duplicates override earlier ones), and for cooking recipes scales each merged
 * injection's amount and duration by the configured smelting multipliers.
 */
public final class FoodInjections {

    private static final Logger LOGGER = LogUtils.getLogger();

    private FoodInjections() {
    }

    /**
     * Merges attribute injections from {@code ingredients} and writes them as a
     * {@link ConsumableAttributeGiver} component onto {@code result}.
     *
     * @param result    the crafted item stack (mutated in place)
     * @param ingredients ingredient stacks consumed by the recipe
     * @param isCooking whether the recipe is a cooking recipe (triggers smelting multipliers)
     */
    public static void apply(ItemStack result, List<ItemStack> ingredients, boolean isCooking) {
        // Non-food results, and items whose defaults already carry the component, keep their own
        // values.
        if (!canReceive(result)) {
            return;
        }

        List<TemporaryAttributeInjection> injections = compute(ingredients, isCooking);
        // No component is written when nothing was collected, so the stack stays unchanged.
        if (!injections.isEmpty()) {
            result.set(FADataComponents.CONSUMABLE_ATTRIBUTE_GIVER_COMPONENT.get(), new ConsumableAttributeGiver(ImmutableList.copyOf(injections)));
            LOGGER.debug("Applied {} consumable attribute injection(s) to crafted {}", injections.size(), result.getItem());
        }
    }

    /**
     * Convenience overload that pulls the ingredient {@link ItemStack}s out of a {@link RecipeInput}.
     */
    public static void apply(ItemStack result, RecipeInput input, boolean isCooking) {
        // A null input does nothing.
        if (input == null) return;
        List<ItemStack> stacks = new ArrayList<>(input.size());
        for (int i = 0; i < input.size(); i++) {
            stacks.add(input.getItem(i));
        }
        apply(result, stacks, isCooking);
    }

    /**
     * Computes the multiplier-scaled, id-deduplicated attribute injections contributed by the given ingredient
     * stacks, <em>without</em> writing them to any item.
     */
    public static List<TemporaryAttributeInjection> compute(List<ItemStack> ingredients, boolean isCooking) {
        // Non-cooking recipes pass amount and duration through at 1.0.
        double valueMultiplier = isCooking ? (double) FAConfig.SMELTING_MULTIPLIER.get() : 1.0;
        double durationMultiplier = isCooking ? (double) FAConfig.SMELTING_DURATION_MULTIPLIER.get() : 1.0;

        // Keyed by modifier id so identical modifiers from multiple ingredients collapse into one
        // (later entries override earlier ones).
        Map<ResourceLocation, TemporaryAttributeInjection> merged = new LinkedHashMap<>();

        for (ItemStack ingredient : ingredients) {
            if (ingredient == null || ingredient.isEmpty()) continue;

            ConsumableAttributeGiver giver = ingredient.get(FADataComponents.CONSUMABLE_ATTRIBUTE_GIVER_COMPONENT.get());
            if (giver == null) continue;

            for (TemporaryAttributeInjection injection : giver.injection()) {
                // Works on a copy so reassigning duration never touches the ingredient's own
                // component.
                TemporaryAttributeInjection copy = injection.copy();

                // Apply amount + duration multipliers only for cooking recipes.
                if (isCooking) {
                    copy = copy.withAmountMult(valueMultiplier);
                }
                // The cast truncates: 600 ticks at 1.5 gives 900, and 7 ticks at 0.5 gives 3.
                copy.duration = isCooking ? (long) (injection.duration * durationMultiplier) : injection.duration;

                // Re-putting an existing id keeps its first position in the map but takes the
                // later value.
                merged.put(injection.modifier.id(), copy);
            }
        }

        // Returns a fresh list, so callers may modify it.
        return new ArrayList<>(merged.values());
    }

    /**
     * Returns true if the result is a non-empty food stack whose item does not already carry the
     * injection component by default.
     */
    public static boolean canReceive(ItemStack result) {
        // Only the item's default components are checked. A stack that received the component from
        // an earlier craft can still receive it again, and apply then overwrites it.
        if (result == null || result.isEmpty()) return false;
        return !result.getItem().components().has(FADataComponents.CONSUMABLE_ATTRIBUTE_GIVER_COMPONENT.get())
                && result.has(DataComponents.FOOD);
    }

}
