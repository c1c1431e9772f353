/*
 * Registers three entity data attachment types under the "foodattributes" namespace through one
 * deferred register. Each supplier resolves only once ATTACHMENTS has been registered with the mod
 * event bus and registration has run.
 */
package com.alviza.foodattributes.registry;

import com.alviza.foodattributes.effect.ActiveConsumableEffects;
import com.alviza.foodattributes.survival.FoodHealPool;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Data attachments (mod data stored on entities).
 */
public class FAAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "foodattributes");

    /**
     * An entity that lacks this attachment gets a fresh ActiveConsumableEffects from its
     * constructor, and the codec lets the value be saved with the entity.
     */
    public static final Supplier<AttachmentType<ActiveConsumableEffects>> ACTIVE_EFFECTS =
            ATTACHMENTS.register("active_effects",
                    () -> AttachmentType.builder(ActiveConsumableEffects::new)
                            .serialize(ActiveConsumableEffects.CODEC)
                            .build());

    /** Food/saturation "heal" pool. */
    public static final Supplier<AttachmentType<FoodHealPool>> FOOD_HEAL_POOL =
            ATTACHMENTS.register("food_heal_pool",
                    () -> AttachmentType.builder(() -> FoodHealPool.EMPTY)
                            .serialize(FoodHealPool.CODEC)
                            .build());
    /**
     * No serializer is set, so this value is not written to saved data and reads as 0 until
     * something sets it.
     */
    public static final Supplier<AttachmentType<Integer>> SKILLET_SELECTION =
            ATTACHMENTS.register("skillet_selection",
                    () -> AttachmentType.builder(() -> 0).build());
}
