package com.alviza.foodattributes.cooking;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Snapshot of a finished dish, frozen at serve time, with quality and cook
 * state for each ingredient. {@code servingsLeft} decrements on each bite.
 */
public record DishFoodData(
        List<DishData.Entry> entries,
        int servingsLeft,
        int totalServings,
        float quality,
        long servedAt,
        /** Item the dish is displayed and named as, or {@link #NO_DISPLAY}. */
        ResourceLocation displayItem,
        /** Reward item (e.g. a bowl) returned after the last bite; may be empty. */
        ItemStack container,
        /** Per-slot synergy names active at serve time (translation keys, no prefix). */
        List<List<String>> synergyNames
) {
    /** Sentinel display id meaning "no designated texture" (renders as air). */
    public static final ResourceLocation NO_DISPLAY = ResourceLocation.parse("minecraft:air");

    /** Dish snapshot codec. */
    public static final Codec<DishFoodData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            DishData.Entry.CODEC.listOf().optionalFieldOf("entries", List.of()).forGetter(DishFoodData::entries),
            Codec.INT.optionalFieldOf("servings_left", 1).forGetter(DishFoodData::servingsLeft),
            Codec.INT.optionalFieldOf("total_servings", 1).forGetter(DishFoodData::totalServings),
            Codec.FLOAT.optionalFieldOf("quality", 0f).forGetter(DishFoodData::quality),
            Codec.LONG.optionalFieldOf("served_at", 0L).forGetter(DishFoodData::servedAt),
            ResourceLocation.CODEC.optionalFieldOf("display_item", NO_DISPLAY).forGetter(DishFoodData::displayItem),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("container", ItemStack.EMPTY).forGetter(DishFoodData::container),
            Codec.STRING.listOf().listOf().optionalFieldOf("synergy_names", List.of()).forGetter(DishFoodData::synergyNames)
    ).apply(instance, DishFoodData::new));

    /** Copy with a different amount of servings left, e.g. after a bite. */
    public DishFoodData withServingsLeft(int left) {
        // Only servingsLeft changes, and it is not clamped, so zero or negative values are kept as
        // given; DishItem returns the container instead of storing them. The lists and the
        // container stack are passed through as the same references.
        return new DishFoodData(entries, left, totalServings, quality, servedAt, displayItem, container, synergyNames);
    }

    /** Active synergy labels for one ingredient, or empty if none/unknown. */
    public List<String> synergyNamesFor(int index) {
        // synergyNames can be shorter than entries; it decodes to an empty list when the key is
        // absent. Out-of-range or negative indices therefore give an empty list instead of
        // throwing. With two synergy lists, index 2 gives List.of().
        return index >= 0 && index < synergyNames.size() ? synergyNames.get(index) : List.of();
    }
}
