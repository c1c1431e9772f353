package com.alviza.foodattributes.cooking;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

import org.slf4j.Logger;

/**
 * Tolerant {@link Ingredient} codec. A known item or tag in any supported form decodes normally. An unknown item is
 * skipped; if nothing known remains, decoding fails with an error instead.
 *
 * <p>A bare string is turned into an inline {@code {"item": "..."}} object, or {@code {"tag": "..."}} for a
 * {@code "#tag"} string, before being handed to {@link Ingredient#CODEC_NONEMPTY}.
 */
public final class Ingredients {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            // A bare string: a plain item id, or a "#tag" (always accepted).
            DataResult<String> asString = ops.getStringValue(input);
            if (asString.result().isPresent()) {
                // A "#tag" string always passes here; whether the tag is valid is left to
                // Ingredient.CODEC_NONEMPTY.
                if (!isKnown(ops, input)) {
                    return skip(asString.result().get());
                }
                // The string is rewritten into its object form before delegating, per the class
                // description.
                return Ingredient.CODEC_NONEMPTY.decode(ops, toValue(ops, asString.result().get()));
            }

            // A list: keep only known entries; error only if none survive.
            DataResult<Consumer<Consumer<T>>> asList = ops.getList(input);
            if (asList.result().isPresent()) {
                List<T> kept = new ArrayList<>();
                // Unknown entries are logged and dropped, and surviving entries keep their order.
                // For example, ["minecraft:apple", "x:missing"] decodes as apple alone, with one
                // warning.
                asList.result().get().accept(element -> {
                    if (isKnown(ops, element)) {
                        kept.add(convert(ops, element));
                    } else {
                        warnSkipped(describe(ops, element));
                    }
                });
                // An empty input list also ends here, because nothing survives.
                if (kept.isEmpty()) {
                    return DataResult.error(() -> "no known items in ingredient (skipped)");
                }
                // Re-run through the strict codec with the remaining entries.
                return Ingredient.CODEC_NONEMPTY.decode(ops, ops.createList(kept.stream()));
            }

            // A single object {"item": ...} or {"tag": ...}: reject an unknown item, otherwise decode as written.
            if (!isKnown(ops, input)) {
                // This is an error result, not an empty ingredient; the caller decides whether to
                // drop the recipe.
                return skip(describe(ops, input));
            }
            return Ingredient.CODEC_NONEMPTY.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(Ingredient input, DynamicOps<T> ops, T prefix) {
            // Encoding is not tolerant: it writes only what the strict codec produces.
            return Ingredient.CODEC_NONEMPTY.encode(input, ops, prefix);
        }

        @Override
        public String toString() {
            return "FoodAttributesIngredient";
        }
    };

    private Ingredients() {
    }

    private static <T> DataResult<Pair<Ingredient, T>> skip(String id) {
        return DataResult.error(() -> "unknown item " + id + " (skipped)");
    }

    private static void warnSkipped(String id) {
        LOGGER.warn("Skipping unknown item {} in cooking ingredient", id);
    }

    /**
     * Only "item" ids are checked against the registry. An id that fails to parse counts as
     * unknown, and objects without an "item" string are always kept.
     */
    private static <T> boolean isKnown(DynamicOps<T> ops, T element) {
        DataResult<String> asString = ops.getStringValue(element);
        if (asString.result().isPresent()) {
            String s = asString.result().get();
            return s.startsWith("#") || itemExists(s);
        }
        Optional<String> item = ops.get(element, "item").result().flatMap(v -> ops.getStringValue(v).result());
        if (item.isPresent()) {
            return itemExists(item.get());
        }
        // A "tag" entry or anything else: keep it and let the delegated codec validate.
        return true;
    }

    private static boolean itemExists(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl != null && BuiltInRegistries.ITEM.containsKey(rl);
    }

    private static <T> String describe(DynamicOps<T> ops, T element) {
        DataResult<String> asString = ops.getStringValue(element);
        if (asString.result().isPresent()) {
            return asString.result().get();
        }
        Optional<String> item = ops.get(element, "item").result().flatMap(v -> ops.getStringValue(v).result());
        // For objects without an "item" string, the raw element text is used in messages.
        return item.orElseGet(element::toString);
    }

    // Converts a bare string entry to its object form; any other entry is returned unchanged.
    private static <T> T convert(DynamicOps<T> ops, T element) {
        DataResult<String> asString = ops.getStringValue(element);
        return asString.result().map(s -> toValue(ops, s)).orElse(element);
    }

    // A plain item id becomes {"item": id}; a "#tag" string becomes {"tag": tag} without the leading '#'.
    private static <T> T toValue(DynamicOps<T> ops, String id) {
        boolean tag = id.startsWith("#");
        String key = tag ? "tag" : "item";
        String value = tag ? id.substring(1) : id;
        return ops.createMap(Stream.of(Pair.of(ops.createString(key), ops.createString(value))));
    }

}
