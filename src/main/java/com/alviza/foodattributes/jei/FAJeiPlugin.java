package com.alviza.foodattributes.jei;

import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryDecorator;
import mezz.jei.api.registration.IAdvancedRegistration;

import net.minecraft.resources.ResourceLocation;

/**
 * JEI integration: each result item in a covered recipe category gets the
 * effects it would gain from the recipe, computed from the recipe's
 * displayed item inputs.
 */
@JeiPlugin
public class FAJeiPlugin implements IModPlugin {

    /**
     * Identifies this plugin to JEI and must not collide with other plugins' ids.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("foodattributes", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerAdvanced(IAdvancedRegistration registration) {
        // One instance per flag is shared across categories. That works because the decorator
        // keeps no per-recipe state, only the flag.
        ConsumableGiverDecorator cooking    = new ConsumableGiverDecorator(true);
        ConsumableGiverDecorator nonCooking = new ConsumableGiverDecorator(false);

        // Crafting counts as non-cooking.
        decorate(registration, RecipeTypes.CRAFTING, nonCooking);

        decorate(registration, RecipeTypes.SMELTING, cooking);
        decorate(registration, RecipeTypes.SMOKING, cooking);
        decorate(registration, RecipeTypes.BLASTING, cooking);
        decorate(registration, RecipeTypes.CAMPFIRE_COOKING, cooking);

        IJeiHelpers jeiHelpers = registration.getJeiHelpers();
        // Looked up by id at runtime, so these categories are decorated only when some mod has
        // registered them.
        decorateById(registration, jeiHelpers, "farmersdelight", "cooking", cooking);
        // Cutting counts as non-cooking.
        decorateById(registration, jeiHelpers, "farmersdelight", "cutting", nonCooking);
    }

    // The decorators take any recipe (IRecipeCategoryDecorator<Object>), so the cast to the
    // category's recipe type is safe.
    @SuppressWarnings("unchecked")
    private static <T> void decorate(IAdvancedRegistration registration, RecipeType<T> recipeType,
                                     IRecipeCategoryDecorator<?> decorator) {
        registration.addRecipeCategoryDecorator(recipeType, (IRecipeCategoryDecorator<T>) decorator);
    }

    /** Resolve a category by id at runtime; does nothing if no category with
     * that id is registered. */
    private static void decorateById(IAdvancedRegistration registration, IJeiHelpers jeiHelpers,
                                     String namespace, String path,
                                     IRecipeCategoryDecorator<?> decorator) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path);
        Optional<RecipeType<?>> recipeType = jeiHelpers.getRecipeType(id);
        recipeType.ifPresent(rt -> decorate(registration, rt, decorator));
    }
}
