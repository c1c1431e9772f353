package com.alviza.foodattributes.effect;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * What a food's consumable effect does: its type, identity, behaviour on consume, value/duration
 * scaling and tooltip.
 */
public interface ConsumableEffect {

    /**
     * Key for grouping active effects; each shown effect type returns one constant here.
     */
    ResourceLocation typeId();

    /** Identity among the active effects; re-applying an effect with the same id replaces it. */
    ResourceLocation id();

    /** Run on consume. */
    void onConsume(LivingEntity entity);

    /**
     * A copy with this effect's value and duration scaled by {@code valueMult} / {@code durationMult}.
     */
    ConsumableEffect scaled(double valueMult, double durationMult);

    /**
     * Appends this effect's tooltip line(s) for the given multipliers.
     */
    void appendTooltip(List<Component> lines, double valueMult, double durationMult);

    /**
     * Called on the already active effect when one with the same id is applied again; returns the
     * effect to keep. Default: the overriding instance wins.
     *
     * @see ActiveConsumableEffects#put
     */
    default ConsumableEffect resolveConflict(ConsumableEffect overriding) {
        // The new instance replaces the old one entirely, with no merging of values.
        return overriding;
    }
}
