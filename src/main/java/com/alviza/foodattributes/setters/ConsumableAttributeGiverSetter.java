package com.alviza.foodattributes.setters;

import com.google.common.collect.ImmutableList;
import com.alviza.attributesetter.TemporaryAttributeInjection;
import com.alviza.attributesetter.setters.item.ItemSetter;
import com.alviza.foodattributes.ConsumableAttributeGiver;
import com.alviza.foodattributes.registry.FADataComponents;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Exactly one of injection and removeId is non-null, depending on which constructor was used.
 */
public class ConsumableAttributeGiverSetter extends ItemSetter {
    final TemporaryAttributeInjection injection;
    final ResourceLocation removeId;

    public ConsumableAttributeGiverSetter(TemporaryAttributeInjection injection) {
        super();
        this.injection = injection;
        this.removeId = null;
    }

    public ConsumableAttributeGiverSetter(ResourceLocation removeId) {
        super();
        this.injection = null;
        this.removeId = removeId;
    }

    @Override
    public void apply(Item item) {
        // Rebuilds from the item's current defaults, keyed by modifier id. Adding an existing id
        // replaces that entry in its original position.
        Map<ResourceLocation, TemporaryAttributeInjection> injections = new LinkedHashMap<>();
        ConsumableAttributeGiver existing = item.components().get(FADataComponents.CONSUMABLE_ATTRIBUTE_GIVER_COMPONENT.get());
        if (existing != null) {
            for (TemporaryAttributeInjection temp : existing.injection()) {
                injections.put(temp.modifier.id(), temp);
            }
        }

        if (this.removeId != null) {
            // Removing an absent id is a no-op. Removing the last entry still writes an empty
            // component, so canReceive then returns false for this item.
            injections.remove(this.removeId);
        } else {
            injections.put(this.injection.modifier.id(), this.injection);
        }

        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        builder.set(FADataComponents.CONSUMABLE_ATTRIBUTE_GIVER_COMPONENT.get(), new ConsumableAttributeGiver(ImmutableList.copyOf(injections.values())));
        // This changes the item's defaults, so every stack of this item is affected.
        item.modifyDefaultComponentsFrom(builder.build());
    }
}
