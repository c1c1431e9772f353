/*
 * Holds the cooking data as static immutable lists that each reload listener or setAll swaps in
 * whole, so readers see either the old or the new list and never a half-built one. Loader
 * subclasses parse every JSON file of one kind in sorted id order and store the merged result, and
 * ingredientFor, inheritIngredient and sourceMultiplier read those lists. ingredientFor memoises
 * per item in a map guarded by its own lock, and every replacement of the ingredient list clears
 * that map.
 */
package com.alviza.foodattributes.cooking;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.alviza.foodattributes.registry.FADataComponents;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * JSON data for the cooking system (sources, ingredients, synergies and
 * dish-texture candidates), loaded from {@code data/<ns>/foodattributes/}.
 * Each file may hold a single entry or an array; all files of one kind
 * merge into one list.
 */
public final class CookingConfigs {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    /**
     * Volatile so a swap made by one thread is seen by later reads on other threads; the lists
     * themselves are never modified.
     */
    private static volatile List<CookingSource> sources = List.of();
    private static volatile List<CookingIngredient> ingredients = List.of();
    private static volatile List<SynergyRule> synergies = List.of();
    private static volatile List<ResourceLocation> textureCandidates = List.of();
    /**
     * Defaults to on; only setEnabled changes it.
     */
    private static volatile boolean enabled = true;

    /**
     * Maps each item to its first matching config, including null for items that matched nothing;
     * every access synchronizes on the map.
     */
    private static final Map<Item, CookingIngredient> ingredientCache = new IdentityHashMap<>();

    private CookingConfigs() {
    }

    // -- accessors -------------------------------------------------------

    public static List<CookingSource> sources() {
        return sources;
    }

    public static List<CookingIngredient> ingredients() {
        return ingredients;
    }

    public static List<SynergyRule> synergies() {
        return synergies;
    }

    public static List<ResourceLocation> textureCandidates() {
        return textureCandidates;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /** Replaces the active config wholesale and clears the ingredient cache. */
    public static void setAll(List<CookingSource> newSources, List<CookingIngredient> newIngredients,
                              List<SynergyRule> newSynergies, List<ResourceLocation> newCandidates) {
        // List.copyOf rejects null elements, so a null in a later list throws after the earlier
        // lists have already been replaced.
        sources = List.copyOf(newSources);
        ingredients = List.copyOf(newIngredients);
        synergies = List.copyOf(newSynergies);
        textureCandidates = List.copyOf(newCandidates);
        // Cached results point at entries of the old ingredient list, so they have to be dropped.
        synchronized (ingredientCache) {
            ingredientCache.clear();
        }
    }

    // -- lookups ---------------------------------------------------------

    /** The config for a carried stack — inherited configs win over lookup. */
    @Nullable
    public static CookingIngredient ingredientFor(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        CookingIngredient inherited = stack.get(FADataComponents.INHERITED_INGREDIENT.get());
        if (inherited != null) {
            return inherited;
        }
        synchronized (ingredientCache) {
            // containsKey rather than a null check, so a cached miss is returned as null without
            // rescanning.
            if (ingredientCache.containsKey(stack.getItem())) {
                return ingredientCache.get(stack.getItem());
            }
        }
        CookingIngredient found = null;
        List<CookingIngredient> scanned = ingredients;
        // The first match in list order wins; the list follows sorted file id and then array order
        // within a file.
        for (CookingIngredient entry : scanned) {
            if (entry.ingredient().test(stack)) {
                found = entry;
                break;
            }
        }
        // Because the key is the Item, the result for the first stack scanned stands for every
        // later stack of that item until the cache is cleared.
        synchronized (ingredientCache) {
            // A reload during the scan replaced the list and cleared the cache; an old-list result
            // is not cached then.
            if (scanned == ingredients) ingredientCache.put(stack.getItem(), found);
        }
        return found;
    }

    /**
     * Byproduct propagation: when a result isn't in the config, it inherits
     * the ingredient config if exactly one is used among the inputs.
     */
    public static void inheritIngredient(ItemStack result, List<ItemStack> inputs) {
        if (result == null || result.isEmpty()
                || result.has(FADataComponents.INHERITED_INGREDIENT.get())
                || ingredientFor(result) != null) {
            return;
        }
        CookingIngredient found = null;
        for (ItemStack input : inputs) {
            if (input == null || input.isEmpty()) {
                continue;
            }
            CookingIngredient ic = ingredientFor(input);
            if (ic == null) {
                continue;
            }
            // Any second configured input ends the search, even one with the same config: two raw
            // beef inputs leave the result untouched, while beef plus an unconfigured bowl passes
            // beef's config on.
            if (found == null) {
                found = ic;
            } else {
                return; // ambiguous: more than one used config
            }
        }
        if (found != null) {
            result.set(FADataComponents.INHERITED_INGREDIENT.get(), found);
        }
    }

    public static float sourceMultiplier(BlockState state) {
        // Starts at 0, so no matching source gives 0 and negative multipliers never win; with
        // matching sources of 1.0 and 1.5 the result is 1.5.
        float best = 0F;
        for (CookingSource source : sources) {
            if (source.matches(state)) {
                best = Math.max(best, source.multiplier());
            }
        }
        return best;
    }

    // -- loading ---------------------------------------------------------

    private abstract static class Loader<T> extends SimpleJsonResourceReloadListener {
        private final Codec<T> codec;
        private final HolderLookup.Provider registries;

        Loader(String directory, Codec<T> codec, HolderLookup.Provider registries) {
            super(GSON, directory);
            this.codec = codec;
            this.registries = registries;
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager,
                             ProfilerFiller profiler) {
            // RegistryOps lets codecs resolve registry references such as item tags while parsing.
            var ops = RegistryOps.create(JsonOps.INSTANCE, registries);
            List<T> parsed = new ArrayList<>();
            // Sorting by file id fixes the merge order, which decides first-match lookups in
            // ingredientFor.
            for (var file : new TreeMap<>(files).entrySet()) {
                List<JsonElement> elements = file.getValue().isJsonArray()
                        ? file.getValue().getAsJsonArray().asList()
                        : List.of(file.getValue());
                for (JsonElement element : elements) {
                    // resultOrPartial also yields a partial result when one exists, and that
                    // partial value is added too.
                    codec.parse(ops, element)
                            .resultOrPartial(error -> {
                                // Errors carrying the (skipped) marker are logged as warnings and
                                // all others as errors; either way the element is added only if a
                                // partial result exists.
                                if (error.contains("(skipped)")) {
                                    // a deliberately skipped entry, not a broken config
                                    LOGGER.warn("Skipping {}: {}", file.getKey(), error);
                                } else {
                                    LOGGER.error("Failed to parse {}: {}", file.getKey(), error);
                                }
                            })
                            .ifPresent(parsed::add);
                }
            }
            // The kind's list is replaced even when nothing parsed, leaving it empty.
            store(parsed);
            LOGGER.info("Loaded {} cooking config entrie(s) from {}", parsed.size(), directory());
        }

        protected abstract void store(List<T> parsed);

        /**
         * Short name used only in the load log line.
         */
        protected abstract String directory();
    }

    public static class SourceLoader extends Loader<CookingSource> {
        public SourceLoader(HolderLookup.Provider registries) {
            // Reads data/<ns>/foodattributes/cooking_source; the other three loaders follow the
            // same pattern with their own folders.
            super("foodattributes/cooking_source", CookingSource.CODEC, registries);
        }

        @Override
        protected void store(List<CookingSource> parsed) {
            sources = List.copyOf(parsed);
        }

        @Override
        protected String directory() {
            return "cooking_source";
        }
    }

    public static class IngredientLoader extends Loader<CookingIngredient> {
        public IngredientLoader(HolderLookup.Provider registries) {
            super("foodattributes/cooking_ingredient", CookingIngredient.CODEC, registries);
        }

        @Override
        protected void store(List<CookingIngredient> parsed) {
            // This loader also clears the ingredient cache, since cached entries belong to the
            // replaced list.
            ingredients = List.copyOf(parsed);
            synchronized (ingredientCache) {
                ingredientCache.clear();
            }
        }

        @Override
        protected String directory() {
            return "cooking_ingredient";
        }
    }

    public static class SynergyLoader extends Loader<SynergyRule> {
        public SynergyLoader(HolderLookup.Provider registries) {
            super("foodattributes/synergy", SynergyRule.CODEC, registries);
        }

        @Override
        protected void store(List<SynergyRule> parsed) {
            synergies = List.copyOf(parsed);
        }

        @Override
        protected String directory() {
            return "synergy";
        }
    }

    /**
     * One JSON element holding a candidates array of resource locations.
     */
    public record TextureCandidates(List<ResourceLocation> candidates) {
        public static final Codec<TextureCandidates> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.CODEC.listOf().fieldOf("candidates").forGetter(TextureCandidates::candidates))
                .apply(instance, TextureCandidates::new));
    }

    public static class TextureLoader extends Loader<TextureCandidates> {
        public TextureLoader(HolderLookup.Provider registries) {
            super("foodattributes/dish_texture", TextureCandidates.CODEC, registries);
        }

        @Override
        protected void store(List<TextureCandidates> parsed) {
            // Flattens every file's candidate list into one, in file order, keeping duplicates.
            textureCandidates = List.copyOf(parsed.stream()
                    .flatMap(t -> t.candidates().stream()).toList());
        }

        @Override
        protected String directory() {
            return "dish_texture";
        }
    }
}
