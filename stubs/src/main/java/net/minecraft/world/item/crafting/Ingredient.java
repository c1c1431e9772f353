// Stand-in for Minecraft's Ingredient: items by id or tag that a recipe slot accepts.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    /** One entry: {"item": id} or {"tag": id}. */
    private record Value(Item item, TagKey<Item> tag) {
        static final Codec<Value> ITEM = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(Value::item)).apply(i, item -> new Value(item, null)));
        static final Codec<Value> TAG = RecordCodecBuilder.create(i -> i.group(
                TagKey.codec(Registries.ITEM).fieldOf("tag").forGetter(Value::tag)).apply(i, tag -> new Value(null, tag)));
        static final Codec<Value> CODEC = Codec.either(ITEM, TAG).xmap(
                e -> e.map(v -> v, v -> v), v -> v.item != null ? com.mojang.datafixers.util.Either.left(v) : com.mojang.datafixers.util.Either.right(v));

        List<Item> items() {
            if (item != null) return List.of(item);
            List<Item> out = new ArrayList<>();
            BuiltInRegistries.ITEM.getTagOrEmpty(tag).forEach(h -> out.add(h.value()));
            return out;
        }
    }

    public static final Codec<Ingredient> CODEC_NONEMPTY = Codec.either(Value.CODEC, Value.CODEC.listOf()).comapFlatMap(
            e -> {
                List<Value> values = e.map(List::of, l -> l);
                return values.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined")
                        : DataResult.success(new Ingredient(values));
            },
            ing -> ing.values.size() == 1 ? com.mojang.datafixers.util.Either.left(ing.values.get(0))
                    : com.mojang.datafixers.util.Either.right(ing.values));

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = List.copyOf(values);
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(i -> new Value(i.asItem(), null)).toList());
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(new Value(null, tag)));
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack matches an empty ingredient here, unlike Minecraft, which returns false for
        // null.
        if (stack == null || stack.isEmpty()) return values.isEmpty();
        for (Value v : values) {
            if (v.item != null ? stack.is(v.item) : stack.is(v.tag)) return true;
        }
        return false;
    }

    public ItemStack[] getItems() {
        return values.stream().flatMap(v -> v.items().stream()).map(ItemStack::new).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

}
