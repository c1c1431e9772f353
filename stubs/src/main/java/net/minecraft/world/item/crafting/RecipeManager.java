// Stand-in for Minecraft's RecipeManager: recipes loaded from data/<ns>/recipe (crafting_shaped,
// crafting_shapeless, smelting, smoking, blasting, campfire_cooking) and looked up by type and input.
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Unlike Minecraft, the pattern is not checked here: rows of different lengths and symbols
     * missing from the key are accepted, a missing symbol giving a null cell, and encoding writes
     * an empty pattern and key instead of the recipe's own.
     */
    private static final MapCodec<CraftingRecipe> SHAPED = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.listOf().fieldOf("pattern").forGetter((CraftingRecipe r) -> List.<String>of()),
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(r -> Map.<String, Ingredient>of()),
            ItemStack.CODEC.fieldOf("result").forGetter(r -> r.getResultItem(null))
    ).apply(i, CraftingRecipe::shaped));
    /**
     * The ingredient list is not checked for being empty or holding more than nine entries, both
     * of which Minecraft rejects.
     */
    private static final MapCodec<CraftingRecipe> SHAPELESS = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").forGetter(CraftingRecipe::getIngredients),
            ItemStack.CODEC.fieldOf("result").forGetter(r -> r.getResultItem(null))
    ).apply(i, CraftingRecipe::shapeless));
    private static final Map<String, MapCodec<? extends Recipe<?>>> SERIALIZERS = Map.of(
            "minecraft:crafting_shaped", SHAPED,
            "minecraft:crafting_shapeless", SHAPELESS,
            "minecraft:smelting", cooking(RecipeType.SMELTING, 200),
            "minecraft:smoking", cooking(RecipeType.SMOKING, 100),
            "minecraft:blasting", cooking(RecipeType.BLASTING, 100),
            "minecraft:campfire_cooking", cooking(RecipeType.CAMPFIRE_COOKING, 600));

    private Map<ResourceLocation, RecipeHolder<?>> recipes = Map.of();

    public RecipeManager() {
        super(new Gson(), "recipe");
    }

    private static MapCodec<AbstractCookingRecipe> cooking(RecipeType<?> type, int defaultTime) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(r -> r.getIngredients().get(0)),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.getResultItem(null)),
                Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(AbstractCookingRecipe::getExperience),
                Codec.INT.optionalFieldOf("cookingtime", defaultTime).forGetter(AbstractCookingRecipe::getCookingTime)
        ).apply(i, (ingredient, result, xp, time) -> new AbstractCookingRecipe(type, ingredient, result, xp, time)));
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, RecipeHolder<?>> loaded = new LinkedHashMap<>();
        new TreeMap<>(files).forEach((id, json) -> {
            String type = json.isJsonObject() && json.getAsJsonObject().has("type")
                    ? json.getAsJsonObject().get("type").getAsString() : "";
            MapCodec<? extends Recipe<?>> codec = SERIALIZERS.get(type.contains(":") ? type : "minecraft:" + type);
            if (codec == null) {
                LOGGER.error("Unknown recipe type {} in {}", type, id);
                return;
            }
            codec.codec().parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(error -> LOGGER.error("Parsing error loading recipe {}: {}", id, error))
                    .ifPresent(recipe -> loaded.put(id, new RecipeHolder<>(id, recipe)));
        });
        recipes = loaded;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return List.copyOf(recipes.values());
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes.values()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
