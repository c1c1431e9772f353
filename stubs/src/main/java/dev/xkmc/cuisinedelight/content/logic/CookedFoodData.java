// Stand-in for Cuisine Delight's CookedFoodData: how well a plate was cooked (score) and what went in.
package dev.xkmc.cuisinedelight.content.logic;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public record CookedFoodData(int score, List<Entry> entries) {
    public static final Codec<CookedFoodData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("score").forGetter(CookedFoodData::score),
            Entry.CODEC.listOf().fieldOf("entries").forGetter(CookedFoodData::entries)
    ).apply(i, CookedFoodData::new));

    public CookedFoodData {
        entries = List.copyOf(entries);
    }

    /** One ingredient of the plate and how it came out. */
    public record Entry(ItemStack stack, boolean burnt, boolean raw, boolean overcooked) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                ItemStack.CODEC.fieldOf("stack").forGetter(Entry::stack),
                Codec.BOOL.optionalFieldOf("burnt", false).forGetter(Entry::burnt),
                Codec.BOOL.optionalFieldOf("raw", false).forGetter(Entry::raw),
                Codec.BOOL.optionalFieldOf("overcooked", false).forGetter(Entry::overcooked)
        ).apply(i, Entry::new));

        public ItemStack getEatenStack() {
            return stack;
        }
    }
}
