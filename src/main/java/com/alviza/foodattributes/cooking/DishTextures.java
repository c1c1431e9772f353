package com.alviza.foodattributes.cooking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Picks which item to render when you hold a cooked dish.
 * Given the ingredients you used, it finds the best-fitting item from the
 * candidate list and renders it. If none scores above 5% similarity, nothing
 * renders (air). For a compound recipe (e.g. lasagna = noodles + sauce + cheese)
 * the score rewards both covering all its ingredients and having no extras.
 */
public final class DishTextures {

    /** Minimum similarity (0-1) to accept a candidate at all - below this, show nothing. */
    private static final double MIN_SCORE = 0.05;

    /** recipe-output item -> its recipes, filled lazily. */
    private static final Map<ResourceLocation, List<RecipeHolder<?>>> CACHED_RECIPES = new HashMap<>();

    private DishTextures() {
    }

    /** Caches all recipes whose output is in the candidate list. */
    public static void cacheRecipes(ServerLevel level) {
        // Only recipes whose output is a candidate are cached. With no candidates, nothing is
        // scanned.
        List<ResourceLocation> candidates = CookingConfigs.textureCandidates();
        if (candidates.isEmpty()) {
            return;
        }
        // All recipes, not just cooking ones.
        Collection<RecipeHolder<?>> recipes = level.getRecipeManager().getRecipes();
        for (RecipeHolder<?> recipe : recipes) {
            // Recipes without an item result are skipped.
            ItemStack result = recipe.value().getResultItem(level.registryAccess());
            if (result == null || result.isEmpty()) {
                continue;
            }
            ResourceLocation resultId = BuiltInRegistries.ITEM.getKey(result.getItem());
            if (candidates.contains(resultId)) {
                CACHED_RECIPES.computeIfAbsent(resultId, k -> new ArrayList<>()).add(recipe);
            }
        }
    }

    /** The item to render for the given entries, or {@link DishFoodData#NO_DISPLAY} for air. */
    public static ResourceLocation pick(ServerLevel level, List<DishData.Entry> entries) {
        List<ResourceLocation> candidates = CookingConfigs.textureCandidates();
        if (candidates.isEmpty() || entries.isEmpty()) {
            return DishFoodData.NO_DISPLAY;
        }

        // Empty stacks are dropped so they do not dilute the coverDish average in scoreRecipe.
        List<ItemStack> contents = entries.stream()
                .map(DishData.Entry::stack).filter(s -> !s.isEmpty()).toList();
        if (contents.isEmpty()) {
            return DishFoodData.NO_DISPLAY;
        }

        // The cache is filled on first use. If no recipe yields a candidate it stays empty and is
        // rescanned on every pick.
        if (CACHED_RECIPES.isEmpty()) {
            cacheRecipes(level);
        }

        ResourceLocation bestCandidate = DishFoodData.NO_DISPLAY;
        // Starting at MIN_SCORE makes acceptance strict: a candidate needs more than 0.05, so a
        // score of exactly 0.05 still gives air.
        double bestScore = MIN_SCORE;

        for (ResourceLocation candidateId : candidates) {
            Item candidate = BuiltInRegistries.ITEM.getOptional(candidateId).orElse(Items.AIR);
            if (candidate == Items.AIR) {
                continue;
            }

            double candidateScore = 0.0;

            // A dish that already contains the candidate scores 100%, without looking at recipes.
            for (ItemStack stack : contents) {
                // Containing the candidate itself gives 1.0, the top score, which no recipe can
                // exceed.
                if (stack.is(candidate)) {
                    candidateScore = 1.0;
                    break;
                }
            }

            // All cached recipes with this candidate as the result.
            List<RecipeHolder<?>> recipes = CACHED_RECIPES.getOrDefault(candidateId, List.of());

            for (RecipeHolder<?> holder : recipes) {
                ItemStack result;
                // A recipe whose result lookup throws is skipped instead of aborting the whole
                // pick.
                try {
                    result = holder.value().getResultItem(level.registryAccess());
                } catch (Exception ignored) {
                    continue;
                }
                if (result == null || result.isEmpty()) {
                    continue;
                }
                if (!result.is(candidate)) {
                    continue;
                }

                // Empty ingredients, such as blank slots in a shaped grid, are not requirements
                // and would lower coverRecipe.
                List<Ingredient> ingredients = holder.value().getIngredients().stream()
                        .filter(i -> !i.isEmpty()).toList();
                if (ingredients.isEmpty()) {
                    continue;
                }

                double recipeScore = scoreRecipe(ingredients, contents);

                // The candidate keeps the best score across all of its recipes.
                if (recipeScore > candidateScore) {
                    candidateScore = recipeScore;
                }
            }

            // A candidate wins only if it scored above MIN_SCORE and above the previous best.
            if (candidateScore > bestScore) {
                bestScore = candidateScore;
                bestCandidate = candidateId;
            }
        }

        return bestCandidate;
    }

    /**
     * Bidirectional similarity between a recipe and your ingredients, 0-1. Two
     * questions: do your ingredients come FROM the recipe (coverDish), and do
     * you supply all of the recipe's ingredients (coverRecipe). The score is the
     * average of the two, so a compound recipe (lasagna: noodle + sauce + cheese)
     * scores highest when you supply ALL of its ingredients AND there are no stray ones.
     */
    private static double scoreRecipe(List<Ingredient> ingredients, List<ItemStack> contents) {
        // Do your ingredients come from the recipe? (lowered by extras off-recipe)
        double coverDish = 0.0;
        for (ItemStack stack : contents) {
            double best = 0.0;
            for (Ingredient ingredient : ingredients) {
                best = Math.max(best, match(stack, ingredient));
            }
            coverDish += best;
        }
        // contents is never empty here because pick returns earlier, so this never divides by
        // zero.
        coverDish /= contents.size();

        // Do you supply all of the recipe's ingredients? (penalizes a missing one)
        double coverRecipe = 0.0;
        for (Ingredient ingredient : ingredients) {
            double best = 0.0;
            for (ItemStack stack : contents) {
                best = Math.max(best, match(stack, ingredient));
            }
            coverRecipe += best;
        }
        // ingredients is never empty here because pick skips such recipes.
        coverRecipe /= ingredients.size();

        // Example: recipe A+B+C and dish A+B give coverDish 1.0 and coverRecipe 0.667, so the
        // score is 0.833. Adding an unrelated D to a full A+B+C dish gives 0.75 and 1.0, for a
        // score of 0.875.
        return (coverDish + coverRecipe) / 2.0;
    }

    /** 1.0 on an exact match, otherwise half the best tag similarity to any option. */
    private static double match(ItemStack stack, Ingredient ingredient) {
        // An exact match scores 1.0. Tag likeness is halved, so a near miss tops out at 0.5.
        if (ingredient.test(stack)) {
            return 1.0;
        }
        double best = 0.0;
        for (ItemStack option : ingredient.getItems()) {
            best = Math.max(best, tagSimilarity(stack.getItem(), option.getItem()) * 0.5);
        }
        return best;
    }

    /** Jaccard similarity of the item tags (0 if they don't intersect, 1 if identical). */
    private static double tagSimilarity(Item a, Item b) {
        // The same item scores 1.0 without reading any tags.
        if (a == b) {
            return 1.0;
        }
        Set<TagKey<Item>> tagsA = a.builtInRegistryHolder().tags().collect(Collectors.toSet());
        // An item with no tags shares none and scores 0, which also avoids dividing by a zero-size
        // union.
        if (tagsA.isEmpty()) {
            return 0.0;
        }
        Set<TagKey<Item>> tagsB = b.builtInRegistryHolder().tags().collect(Collectors.toSet());
        if (tagsB.isEmpty()) {
            return 0.0;
        }
        Set<TagKey<Item>> union = new HashSet<>(tagsA);
        union.addAll(tagsB);
        long shared = tagsA.stream().filter(tagsB::contains).count();
        // Example: tags {a,b} and {b,c} share 1 of 3, giving 0.333, which match then halves to
        // 0.167.
        return shared / (double) union.size();
    }
}
