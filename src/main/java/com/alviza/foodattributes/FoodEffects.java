package com.alviza.foodattributes;

import com.alviza.foodattributes.effect.ConsumableEffect;
import com.alviza.foodattributes.effect.ConsumableEffects;
import com.alviza.foodattributes.registry.FADataComponents;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.RecipeInput;

import org.slf4j.Logger;

/**
 * The shared "a result inherits its inputs' effects" algorithm.
 *
 * <p>Effects of all non-empty inputs are gathered in order (scaled by the smelting
 * multipliers when cooking), merged by id, and conflicts are resolved by the effect
 * already present.</p>
 */
public final class FoodEffects {
    private static final Logger LOGGER = LogUtils.getLogger();

    private FoodEffects() {
    }

    // for anything carrying a recipe input
    public static void apply(ItemStack result, RecipeInput input, boolean cooking) {
        // A null input leaves the result unchanged.
        if (input == null) return;

        List<ItemStack> inputs = new ArrayList<>(input.size());

        for (int i = 0; i < input.size(); i++) inputs.add(input.getItem(i));

        apply(result, inputs, cooking);
    }

    /**
     * Returns the merged effects in first-seen order, or an empty list when no input carries
     * effects.
     */
    public static List<ConsumableEffect> compute(List<ItemStack> inputs, boolean cooking) {
        double valueMult = cooking ? FAConfig.SMELTING_MULTIPLIER.get() : 1.0;
        double durationMult = cooking ? FAConfig.SMELTING_DURATION_MULTIPLIER.get() : 1.0;

        Map<ResourceLocation, ConsumableEffect> merged = new LinkedHashMap<>();

        for (ItemStack stack : inputs) {
            if (stack == null || stack.isEmpty()) continue;

            ConsumableEffects effects = stack.get(FADataComponents.CONSUMABLE_EFFECTS.get());

            if (effects == null) continue;

            for (ConsumableEffect effect : effects.effects()) {
                // Cooking scales each effect before merging, so conflicts are resolved between
                // values that are already scaled.
                ConsumableEffect scaled = cooking ? effect.scaled(valueMult, durationMult) : effect;
                // The effect from the earlier input is passed first to resolveConflict.
                merged.merge(scaled.id(), scaled, ConsumableEffect::resolveConflict);
            }
        }

        return new ArrayList<>(merged.values());
    }

    /**
     * Whether {@code result} may receive inherited effects: its item does not define a default
     * {@code foodattributes:consumable_effects} component, and it is consumable (a
     * {@code minecraft:food} component, or a {@code EAT}/{@code DRINK} use animation).
     */
    public static boolean canReceive(ItemStack result) {
        // Checks the item's default components, not the stack's. Only a default from the item
        // blocks inheritance.
        return result != null
                && !result.isEmpty()
                && !result.getItem().components().has(FADataComponents.CONSUMABLE_EFFECTS.get())
                && isConsumable(result);
    }

    public static boolean isConsumable(ItemStack stack) {
        if (stack.has(DataComponents.FOOD)) return true;

        UseAnim anim = stack.getUseAnimation();

        return anim == UseAnim.EAT || anim == UseAnim.DRINK;
    }

    public static void apply(ItemStack result, List<ItemStack> inputs, boolean cooking) {
        if (!canReceive(result)) return;

        List<ConsumableEffect> merged = compute(inputs, cooking);

        // With nothing to inherit, the result is left as it is rather than given an empty
        // component.
        if (merged.isEmpty()) return;

        // Replaces any consumable_effects already set on the result stack.
        result.set(FADataComponents.CONSUMABLE_EFFECTS.get(), new ConsumableEffects(merged));

        LOGGER.debug("Applied {} consumable effect(s) to crafted {}", merged.size(), result.getItem());
    }
}
