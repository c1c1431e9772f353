// Stand-in for JEI's IJeiHelpers: looks up registered recipe categories by id.
package mezz.jei.api.helpers;

import java.util.Optional;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.resources.ResourceLocation;

public interface IJeiHelpers {
    Optional<RecipeType<?>> getRecipeType(ResourceLocation uid);
}
