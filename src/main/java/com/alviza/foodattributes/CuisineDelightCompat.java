package com.alviza.foodattributes;

import com.alviza.foodattributes.effect.ConsumableEffect;
import com.alviza.foodattributes.registry.FADataComponents;

import dev.xkmc.cuisinedelight.content.item.BaseFoodItem;
import dev.xkmc.cuisinedelight.content.logic.CookedFoodData;
import dev.xkmc.cuisinedelight.events.FoodEatenEvent;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class CuisineDelightCompat {

    public static void onCuisineEaten(FoodEatenEvent e) {
        Player player = e.player;
        // Scores above 100 are treated as 100.
        float score = Math.min(e.data.score(), 100);
        // Ranges from 1.0 at score 0 to about 1.66 at 99, then jumps to 2.0 at exactly 100. Score
        // 75 gives 1.5.
        float plateMultiplier = score >= 100
                ? 2.00F
                : 1.00F + (score / 150.00F);
        float amplifierMultiplier = (float) (plateMultiplier
                * FAConfig.GLOBAL_MULTIPLIER.get()
        );
        // Duration gets an extra factor of 2. With the global duration multiplier at 1, score 75
        // yields 3x the ingredient's duration.
        float durationMultiplier = (float) (plateMultiplier * 2.00F
                * FAConfig.GLOBAL_DURATION_MULTIPLIER.get()
        );

        for(CookedFoodData.Entry entry : e.data.entries()) {
            ItemStack item = entry.getEatenStack();
            // Burnt, raw or overcooked ingredients and ones without the component add nothing.
            if (entry.burnt()
                    || entry.raw()
                    || entry.overcooked()
                    || !item.has(FADataComponents.CONSUMABLE_EFFECTS.get())) {
                continue;
            }

            for (ConsumableEffect effect : item.get(FADataComponents.CONSUMABLE_EFFECTS.get()).effects()) {
                // Each effect is scaled, then applied as if eaten; durations are truncated toward
                // zero, so 7 ticks at 1.5 becomes 10.
                effect.scaled(amplifierMultiplier, durationMultiplier).onConsume(player);
            }
        }
    }

    /**
     * Appends the effects tooltip for Cuisine Delight dishes. The plate-score-based plate multiplier is
     * unknown at tooltip time and omitted; the global config multipliers and the fixed duration
     * factor of 2 are applied.
     */
    public static void onTooltip(ItemTooltipEvent e) {
        ItemStack stack = e.getItemStack();
        CookedFoodData data = BaseFoodItem.getData(stack);
        if (data == null) return;
        // Merged by effect id, so later ingredients replace earlier ones. HashMap leaves tooltip
        // line order unspecified.
        Map<ResourceLocation, ConsumableEffect> merged = new HashMap<>();
        for (CookedFoodData.Entry entry : data.entries()) {
            ItemStack item = entry.getEatenStack();
            if (entry.burnt()
                    || entry.raw()
                    || entry.overcooked()
                    || !item.has(FADataComponents.CONSUMABLE_EFFECTS.get())) {
                continue;
            }
            for (ConsumableEffect effect : item.get(FADataComponents.CONSUMABLE_EFFECTS.get()).effects()) {
                merged.put(effect.id(), effect);
            }
        }
        double valueMult = FAConfig.GLOBAL_MULTIPLIER.get();
        double durationMult = 2.00 * FAConfig.GLOBAL_DURATION_MULTIPLIER.get();
        FoodAttributesClient.addEffectsTooltip(e, merged.values(), valueMult, durationMult);
    }
}
