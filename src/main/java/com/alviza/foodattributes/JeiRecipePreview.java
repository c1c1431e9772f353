package com.alviza.foodattributes;

import com.alviza.attributesetter.TemporaryAttributeInjection;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.item.ItemStack;

/**
 * Side-table mapping recipe output {@link ItemStack}s to the predicted attribute injections to display.
 * Keys are weak so stacks no longer referenced elsewhere are collected automatically.
 */
public final class JeiRecipePreview {

    /**
     * WeakHashMap is unsynchronized, so put, remove and get must stay on one thread. Keys match as
     * ItemStack.equals decides.
     */
    private static final Map<ItemStack, List<TemporaryAttributeInjection>> PREDICTED = new WeakHashMap<>();

    private JeiRecipePreview() {
    }

    public static void put(ItemStack output, List<TemporaryAttributeInjection> injections) {
        PREDICTED.put(output, injections);
    }

    public static void remove(ItemStack output) {
        PREDICTED.remove(output);
    }

    public static List<TemporaryAttributeInjection> get(ItemStack output) {
        // Returns null when nothing was stored or the key has been collected.
        return PREDICTED.get(output);
    }
}
