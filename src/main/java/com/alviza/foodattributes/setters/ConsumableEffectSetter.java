/*
 * Adds or replaces one consumable effect in an item's default consumable-effects component, or
 * removes one by id. apply reads the current list into an id-keyed map, edits that map, and writes
 * the whole list back as a component patch.
 */
package com.alviza.foodattributes.setters;

import com.alviza.attributesetter.setters.item.ItemSetter;
import com.alviza.foodattributes.effect.ConsumableEffect;
import com.alviza.foodattributes.effect.ConsumableEffects;
import com.alviza.foodattributes.registry.FADataComponents;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Exactly one of effect and removeId is non-null, depending on which constructor was used.
 */
public class ConsumableEffectSetter extends ItemSetter {
    final ConsumableEffect effect;
    final ResourceLocation removeId;

    public ConsumableEffectSetter(ConsumableEffect effect) {
        super();
        this.effect = effect;
        this.removeId = null;
    }

    public ConsumableEffectSetter(ResourceLocation removeId) {
        super();
        this.effect = null;
        this.removeId = removeId;
    }

    @Override
    public void apply(Item item) {
        // Rebuilds from the item's current defaults, keyed by effect id. Adding an existing id
        // replaces that entry in its original position.
        Map<ResourceLocation, ConsumableEffect> effects = new LinkedHashMap<>();
        // A missing component starts from an empty map, so a removal on such an item still writes
        // an empty list rather than dropping the component as RemoveFoodAttributeSetter does.
        ConsumableEffects existing = item.components().get(FADataComponents.CONSUMABLE_EFFECTS.get());
        if (existing != null) {
            for (ConsumableEffect existingEffect : existing.effects()) {
                effects.put(existingEffect.id(), existingEffect);
            }
        }

        if (this.removeId != null) {
            effects.remove(this.removeId);
        } else {
            // Example: defaults [a, b] plus an effect with id b give [a, new b]; an effect with a
            // new id c gives [a, b, c].
            effects.put(this.effect.id(), this.effect);
        }

        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        builder.set(FADataComponents.CONSUMABLE_EFFECTS.get(), new ConsumableEffects(List.copyOf(effects.values())));
        item.modifyDefaultComponentsFrom(builder.build());
    }
}
