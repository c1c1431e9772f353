package com.alviza.foodattributes.setters;

import com.alviza.attributesetter.setters.item.ItemSetter;
import com.alviza.foodattributes.registry.FADataComponents;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;

/**
 * Removes every consumable effect from the item's defaults, so its stacks carry none and it can
 * inherit effects again.
 */
public class RemoveFoodAttributeSetter extends ItemSetter {

    @Override
    public void apply(Item item) {
        item.modifyDefaultComponentsFrom(DataComponentPatch.builder()
                .remove(FADataComponents.CONSUMABLE_EFFECTS.get())
                .build());
    }
}
