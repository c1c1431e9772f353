// Stand-in for Minecraft's crafting recipes: shaped (a pattern with keys) and shapeless.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class CraftingRecipe implements Recipe<CraftingInput> {
    private final int width;
    private final int height;
    private final List<Ingredient> ingredients;
    private final boolean shaped;
    private final ItemStack result;

    private CraftingRecipe(int width, int height, List<Ingredient> ingredients, boolean shaped, ItemStack result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.shaped = shaped;
        this.result = result;
    }

    static CraftingRecipe shaped(List<String> pattern, Map<String, Ingredient> key, ItemStack result) {
        int w = pattern.isEmpty() ? 0 : pattern.get(0).length();
        List<Ingredient> cells = new ArrayList<>();
        for (String row : pattern)
            for (char c : row.toCharArray()) cells.add(c == ' ' ? Ingredient.EMPTY : key.get(String.valueOf(c)));
        return new CraftingRecipe(w, pattern.size(), cells, true, result);
    }

    static CraftingRecipe shapeless(List<Ingredient> ingredients, ItemStack result) {
        return new CraftingRecipe(0, 0, List.copyOf(ingredients), false, result);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (shaped) {
            // Only the pattern as written is tried here, unlike Minecraft, which also accepts the
            // left-right mirror of a shaped pattern.
            if (input.width() != width || input.height() != height) return false;
            for (int i = 0; i < ingredients.size(); i++) if (!ingredients.get(i).test(input.getItem(i))) return false;
            return true;
        }
        List<Ingredient> left = new ArrayList<>(ingredients);
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            int match = -1;
            // Each stack takes the first remaining ingredient that accepts it, so ingredients that
            // overlap can fail here where Minecraft's full matching of stacks to ingredients
            // succeeds.
            for (int j = 0; j < left.size() && match < 0; j++) if (left.get(j).test(stack)) match = j;
            if (match < 0) return false;
            left.remove(match);
        }
        return left.isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }
}
