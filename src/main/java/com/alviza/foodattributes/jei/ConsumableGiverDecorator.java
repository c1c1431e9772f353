package com.alviza.foodattributes.jei;

import com.alviza.foodattributes.FoodEffects;
import com.alviza.foodattributes.effect.ConsumableEffect;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryDecorator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * Recipe category decorator that draws nothing itself: on each draw it
 * computes the effects a recipe's result would gain from its displayed
 * inputs and records them in {@link JeiRecipePreview} for the result
 * stack, or removes the entry when there is nothing to show.
 */
public class ConsumableGiverDecorator implements IRecipeCategoryDecorator<Object> {

    /**
     * Passed straight to FoodEffects.compute as its cooking flag.
     */
    private final boolean cooking;

    public ConsumableGiverDecorator(boolean cooking) {
        this.cooking = cooking;
    }

    @Override
    public void draw(Object recipe, IRecipeCategory<Object> recipeCategory,
                     IRecipeSlotsView recipeSlotsView,
                     GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // A recipe with no output slot leaves the preview map untouched.
        List<IRecipeSlotView> outputs = recipeSlotsView.getSlotViews(RecipeIngredientRole.OUTPUT);
        if (outputs.isEmpty()) return;

        List<ItemStack> inputs = new ArrayList<>();
        for (IRecipeSlotView slot : recipeSlotsView.getSlotViews(RecipeIngredientRole.INPUT)) {
            // Runs on every draw, so the prediction follows whichever stack a cycling slot is
            // showing right now. Slots with no item stack are skipped.
            slot.getDisplayedItemStack().ifPresent(inputs::add);
        }
        // Computed once per draw, and the same list object is stored for every output slot.
        List<ConsumableEffect> predicted = FoodEffects.compute(inputs, cooking);

        for (IRecipeSlotView slot : outputs) {
            ItemStack output = slot.getDisplayedItemStack().orElse(null);
            if (output == null) continue;
            if (predicted.isEmpty() || !FoodEffects.canReceive(output)) {
                // Drop any prediction left over for this stack.
                JeiRecipePreview.remove(output);
                continue;
            }
            JeiRecipePreview.put(output, predicted);
        }
    }
}
