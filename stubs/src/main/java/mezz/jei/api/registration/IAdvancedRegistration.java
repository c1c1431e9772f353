// Stand-in for JEI's IAdvancedRegistration: what plugins add after the categories exist.
package mezz.jei.api.registration;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryDecorator;

public interface IAdvancedRegistration {
    void addRecipeCategoryDecorator(RecipeType<?> recipeType, IRecipeCategoryDecorator<?> decorator);

    IJeiHelpers getJeiHelpers();
}
