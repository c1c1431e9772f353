package com.alviza.foodattributes.jei;

import com.alviza.foodattributes.effect.ConsumableEffect;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.item.ItemStack;

/**
 * The predictions computed for whatever JEI is currently showing, keyed by
 * the result stack. A weak map, so entries fall away with their stack.
 */
public final class JeiRecipePreview {

    /**
     * WeakHashMap is not synchronized. Use it only from the thread that draws JEI and reads the
     * predictions.
     */
    private static final Map<ItemStack, List<ConsumableEffect>> PREDICTED = new WeakHashMap<>();

    private JeiRecipePreview() {}

    /**
     * The list is stored as passed, and one list may be shared by several output stacks, so it
     * must not be modified.
     */
    public static void put(ItemStack output, List<ConsumableEffect> effects) {
        PREDICTED.put(output, effects);
    }

    public static void remove(ItemStack output) {
        PREDICTED.remove(output);
    }

    /** Null when nothing is predicted for this stack. */
    public static List<ConsumableEffect> get(ItemStack output) {
        return PREDICTED.get(output);
    }
}
