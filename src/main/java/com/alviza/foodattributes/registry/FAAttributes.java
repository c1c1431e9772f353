/*
 * Declares fourteen attributes in the "foodattributes" namespace, each a RangedAttribute that the
 * deferred register builds lazily and marks syncable so its value is sent to clients. Every
 * constructor takes a translation key, a default, a minimum and a maximum. RangedAttribute clamps
 * values into that range, so for one of the 0 to 1 attributes a modifier total of 1.4 ends up as
 * 1.0.
 */
package com.alviza.foodattributes.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class FAAttributes {
    /**
     * Must be registered with the mod event bus before any holder below can be resolved; each
     * holder's id is "foodattributes:" plus its first argument.
     */
    public static final DeferredRegister<Attribute> REGISTRAR =
            DeferredRegister.create(BuiltInRegistries.ATTRIBUTE, "foodattributes");

    /**
     * Defaults to 0 and is capped at 1024, the same range used by THORNS,
     * BERSERK_DAMAGE_MULTIPLIER, SECOND_WIND, ITEM_ATTRACTION_RANGE and PASSIVE_REGENERATION.
     */
    public static final DeferredHolder<Attribute, Attribute> NATURAL_ABSORPTION_MAX = REGISTRAR.register(
            "natural_absorption_max",
            () -> new RangedAttribute("attribute.name.natural_absorption_max", 0.0, 0.0, 1024.0).setSyncable(true));

    /**
     * This is the only attribute here that allows negative values (down to -1024); its default is
     * 0.5.
     */
    public static final DeferredHolder<Attribute, Attribute> NATURAL_ABSORPTION_REGEN = REGISTRAR.register(
            "natural_absorption_regen",
            () -> new RangedAttribute("attribute.name.natural_absorption_regen", 0.5, -1024.0, 1024.0)
                    .setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> THORNS = REGISTRAR.register(
            "thorns",
            () -> new RangedAttribute("attribute.name.thorns", 0.0, 0.0, 1024.0).setSyncable(true));

    /**
     * Bounded to 0 through 1 with default 0, like EXPLOSION_RESISTANCE, PROJECTILE_RESISTANCE,
     * REFLECT_DAMAGE, SPRINT_EXHAUSTION and NIGHT_VISION.
     */
    public static final DeferredHolder<Attribute, Attribute> HUNGER_REDUCTION = REGISTRAR.register(
            "hunger_reduction",
            () -> new RangedAttribute("attribute.name.hunger_reduction", 0.0, 0.0, 1.0).setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> BERSERK_DAMAGE_MULTIPLIER = REGISTRAR.register(
            "berserk_damage_multiplier",
            () -> new RangedAttribute("attribute.name.berserk_damage_multiplier", 0.0, 0.0, 1024.0).setSyncable(true));

    /**
     * Unlike the other 0 to 1 attributes, this one has a default of 0.2 rather than 0, so its base
     * value is 0.2 wherever it is present with no modifiers.
     */
    public static final DeferredHolder<Attribute, Attribute> BERSERK_DAMAGE_MAX_EFFECTIVENESS = REGISTRAR.register(
            "berserk_damage_max_effectiveness",
            () -> new RangedAttribute("attribute.name.berserk_damage_max_effectiveness", 0.2, 0.0, 1.0).setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> EXPLOSION_RESISTANCE = REGISTRAR.register(
            "explosion_resistance",
            () -> new RangedAttribute("attribute.name.explosion_resistance", 0.0, 0.0, 1.0).setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> PROJECTILE_RESISTANCE = REGISTRAR.register(
            "projectile_resistance",
            () -> new RangedAttribute("attribute.name.projectile_resistance", 0.0, 0.0, 1.0).setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> REFLECT_DAMAGE = REGISTRAR.register(
            "reflect_damage",
            () -> new RangedAttribute("attribute.name.reflect_damage", 0.0, 0.0, 1.0).setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> SECOND_WIND = REGISTRAR.register(
            "second_wind",
            () -> new RangedAttribute("attribute.name.second_wind", 0.0, 0.0, 1024.0).setSyncable(true));
    public static final DeferredHolder<Attribute, Attribute> ITEM_ATTRACTION_RANGE = REGISTRAR.register(
            "item_attraction_range",
            () -> new RangedAttribute("attribute.name.item_attraction_range", 0.0, 0.0, 1024.0).setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> SPRINT_EXHAUSTION = REGISTRAR.register(
            "sprint_exhaustion",
            () -> new RangedAttribute("attribute.name.sprint_exhaustion", 0.0, 0.0, 1.0).setSyncable(true));

    /**
     * The registry path is "passive_regen" while the translation key ends in
     * "passive_regeneration", so lookups by id must use the shorter form.
     */
    public static final DeferredHolder<Attribute, Attribute> PASSIVE_REGENERATION = REGISTRAR.register(
            "passive_regen",
            () -> new RangedAttribute("attribute.name.passive_regeneration", 0.0, 0.0, 1024.0).setSyncable(true));

    public static final DeferredHolder<Attribute, Attribute> NIGHT_VISION = REGISTRAR.register(
            "night_vision",
            () -> new RangedAttribute("attribute.name.night_vision", 0.0, 0.0, 1.0).setSyncable(true));
}
