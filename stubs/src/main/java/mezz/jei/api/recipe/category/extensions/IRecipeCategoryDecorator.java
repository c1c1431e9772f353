// Stand-in for JEI's IRecipeCategoryDecorator: draws extras on each shown recipe of a category.
package mezz.jei.api.recipe.category.extensions;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.gui.GuiGraphics;

public interface IRecipeCategoryDecorator<T> {
    default void draw(T recipe, IRecipeCategory<T> recipeCategory, IRecipeSlotsView recipeSlotsView,
                      GuiGraphics guiGraphics, double mouseX, double mouseY) {
    }
}
