// Stand-in for JEI's RecipeTypes: the vanilla recipe categories.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Only five categories exist here; JEI's RecipeTypes also has stonecutting, smithing, brewing,
 * anvil, fuel and more.
 */
public final class RecipeTypes {
    public static final RecipeType<RecipeHolder<CraftingRecipe>> CRAFTING = holder("crafting");
    public static final RecipeType<RecipeHolder<AbstractCookingRecipe>> SMELTING = holder("smelting");
    public static final RecipeType<RecipeHolder<AbstractCookingRecipe>> SMOKING = holder("smoking");
    public static final RecipeType<RecipeHolder<AbstractCookingRecipe>> BLASTING = holder("blasting");
    public static final RecipeType<RecipeHolder<AbstractCookingRecipe>> CAMPFIRE_COOKING = holder("campfire");

    private RecipeTypes() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> RecipeType<T> holder(String path) {
        return (RecipeType<T>) RecipeType.create("minecraft", path, (Class) RecipeHolder.class);
    }
}
