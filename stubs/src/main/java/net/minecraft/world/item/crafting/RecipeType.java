// Stand-in for Minecraft's RecipeType: the kinds of recipes.
package net.minecraft.world.item.crafting;

/**
 * Unlike Minecraft's, these types aren't registered, and toString isn't the bare id.
 */
public record RecipeType<T extends Recipe<?>>(String id) {
    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("crafting");
    public static final RecipeType<AbstractCookingRecipe> SMELTING = new RecipeType<>("smelting");
    public static final RecipeType<AbstractCookingRecipe> BLASTING = new RecipeType<>("blasting");
    public static final RecipeType<AbstractCookingRecipe> SMOKING = new RecipeType<>("smoking");
    public static final RecipeType<AbstractCookingRecipe> CAMPFIRE_COOKING = new RecipeType<>("campfire_cooking");
}
