// Stand-in for Minecraft's ItemStack: an item, a count and the components changed on this stack.
package net.minecraft.world.item;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    /** Component id -> value; "!id" marks a component removed from the item's defaults. */
    private static final Codec<Map<DataComponentType<?>, Optional<?>>> PATCH_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Map<DataComponentType<?>, Optional<?>>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
                List<String> errors = new ArrayList<>();
                entries.forEach(entry -> {
                    String key = ops.getStringValue(entry.getFirst()).result().orElse("");
                    boolean removed = key.startsWith("!");
                    ResourceLocation id = ResourceLocation.tryParse(removed ? key.substring(1) : key);
                    DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                    if (type == null || type.codec() == null) {
                        errors.add("Unknown component " + key);
                    } else if (removed) {
                        patch.put(type, Optional.empty());
                    } else {
                        type.codec().parse(ops, entry.getSecond())
                                .ifSuccess(value -> patch.put(type, Optional.of(value)))
                                .ifError(e -> errors.add(key + ": " + e.message()));
                    }
                });
                return errors.isEmpty() ? DataResult.success(Pair.of(patch, input)) : DataResult.error(() -> String.join("; ", errors));
            });
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<T> encode(Map<DataComponentType<?>, Optional<?>> patch, DynamicOps<T> ops, T prefix) {
            List<Pair<T, T>> fields = new ArrayList<>();
            for (var entry : patch.entrySet()) {
                DataComponentType type = entry.getKey();
                if (type.codec() == null) continue;
                String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
                if (entry.getValue().isEmpty()) {
                    fields.add(Pair.of(ops.createString("!" + id), ops.emptyMap()));
                } else {
                    DataResult<T> value = type.codec().encodeStart(ops, entry.getValue().get());
                    if (value.isError()) return value;
                    fields.add(Pair.of(ops.createString(id), value.getOrThrow()));
                }
            }
            return DataResult.success(ops.createMap(fields.stream()));
        }
    };

    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.holderByNameCodec().fieldOf("id").forGetter(ItemStack::getItemHolder),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            PATCH_CODEC.optionalFieldOf("components", Map.of()).forGetter(s -> s.patch)
    ).apply(i, (item, count, patch) -> {
        ItemStack stack = new ItemStack(item.value(), count);
        stack.patch.putAll(patch);
        return stack;
    }));

    /** An empty stack is written as an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            // Minecraft treats only an empty map as the empty stack and fails on other maps
            // without an id, but this stub turns any map lacking "id" into EMPTY.
            boolean empty = ops.getMap(input).result().map(m -> m.get("id") == null).orElse(false);
            return empty ? DataResult.success(Pair.of(EMPTY, input)) : CODEC.decode(ops, input);
        }

        @Override
        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            return stack.isEmpty() ? DataResult.success(ops.emptyMap()) : CODEC.encode(stack, ops, prefix);
        }
    };

    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return getItem().builtInRegistryHolder();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Uses up items, except for players in creative mode. */
    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player player) || !player.getAbilities().instabuild) shrink(amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public int getMaxStackSize() {
        // Minecraft falls back to 1 when the component is absent, but this stub uses 64 because
        // its items carry no default max stack size.
        return getOrDefault(net.minecraft.core.component.DataComponents.MAX_STACK_SIZE, 64);
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItemHolder().is(tag);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Optional<?> changed = patch.get(type);
        if (changed != null) return (T) changed.orElse(null);
        return item.components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        T previous = (T) get(type);
        if (value == null) remove(type);
        else patch.put(type, Optional.of(value));
        return previous;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        if (item != null && item.components().has(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return previous;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && Objects.equals(a.patch, b.patch);
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    public UseAnim getUseAnimation() {
        return getItem().getUseAnimation(this);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    /** NeoForge: what stays behind in the crafting grid (a bucket for a lava bucket). */
    public ItemStack getCraftingRemainingItem() {
        Item remainder = getItem().getCraftingRemainingItem();
        return remainder == null ? EMPTY : new ItemStack(remainder);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    /** The tooltip: name, the item's own lines, then what ItemTooltipEvent listeners add. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Minecraft's tooltip also lists enchantments, attribute modifiers and advanced id lines
        // before the event, but this stub adds only the name and the item's own lines.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
