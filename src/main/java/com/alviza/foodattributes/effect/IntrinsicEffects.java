package com.alviza.foodattributes.effect;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Client-side lookup for the intrinsic {@link ConsumableEffects} of every item, sent over from
 * the server by {@link IntrinsicEffectsNetworking}.
 */
public final class IntrinsicEffects {

    /**
     * Volatile, and only ever replaced by an immutable map, so readers on any thread see either
     * the old map or the new one whole.
     */
    private static volatile Map<ResourceLocation, ConsumableEffects> byItem = Map.of();

    private IntrinsicEffects() {}

    /** Called on the client when an {@code IntrinsicEffectsPayload} arrives. */
    public static void set(Map<ResourceLocation, ConsumableEffects> map) {
        // Stores an immutable copy, so later changes to the caller's map are not visible here.
        byItem = Map.copyOf(map);
    }

    public static void clear() {
        byItem = Map.of();
    }

    public static ConsumableEffects get(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // Returns null both for unregistered items and for items with no intrinsic effects.
        return id == null ? null : byItem.get(id);
    }
}
