package com.alviza.foodattributes.cooking;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Contents of a dish being cooked: its entries plus the shared speed
 * multiplier. Immutable, with a Codec.
 */
public record DishData(List<Entry> entries, float activeMultiplier, long lastUpdateTime) {

    /** An empty dish (no entries). */
    public static final DishData EMPTY = new DishData(List.of(), 0f, 0L);

    /** One slot of the dish. */
    public record Entry(ItemStack stack, float cookProgress, float side1Progress,
                        float side2Progress, boolean flipped, long lastStirTime,
                        float preCookQuality, long restTime) {

        /** Codec of a dish entry. */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ItemStack.OPTIONAL_CODEC.fieldOf("stack").forGetter(Entry::stack),
                Codec.FLOAT.optionalFieldOf("cook_progress", 0f).forGetter(Entry::cookProgress),
                Codec.FLOAT.optionalFieldOf("side1_progress", 0f).forGetter(Entry::side1Progress),
                Codec.FLOAT.optionalFieldOf("side2_progress", 0f).forGetter(Entry::side2Progress),
                Codec.BOOL.optionalFieldOf("flipped", false).forGetter(Entry::flipped),
                Codec.LONG.optionalFieldOf("last_stir_time", 0L).forGetter(Entry::lastStirTime),
                Codec.FLOAT.optionalFieldOf("pre_cook_quality", -1f).forGetter(Entry::preCookQuality),
                Codec.LONG.optionalFieldOf("rest_time", 0L).forGetter(Entry::restTime)
        ).apply(instance, Entry::new));

        /** A fresh entry for a just-added ingredient, starting at the given time. */
        public static Entry fresh(ItemStack stack, long now) {
            // lastStirTime starts at the add time. A preCookQuality of -1 means no quality is
            // stored yet, and DishItem computes one for any negative value. The codec defaults
            // match these values except last_stir_time, which defaults to 0 instead of the add
            // time.
            return new Entry(stack, 0f, 0f, 0f, false, now, -1f, 0L);
        }
    }

    /** Dish codec. */
    public static final Codec<DishData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Entry.CODEC.listOf().optionalFieldOf("entries", List.of()).forGetter(DishData::entries),
            Codec.FLOAT.optionalFieldOf("active_multiplier", 0f).forGetter(DishData::activeMultiplier),
            Codec.LONG.optionalFieldOf("last_update_time", 0L).forGetter(DishData::lastUpdateTime)
    ).apply(instance, DishData::new));

    /** True if the dish has no entries. */
    public boolean isEmpty() {
        // Only the entry list counts. activeMultiplier and lastUpdateTime are ignored, so a dish
        // with no entries but a non-zero multiplier is still empty.
        return entries.isEmpty();
    }
}
