package com.alviza.foodattributes.effect;

import com.alviza.foodattributes.registry.FAAttachments;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Same idea as {@link OnHitConsumableEffect} but applies while the entity is being
 * attacked (the defender side). Implementations rewrite incoming damage and/or react
 * to the attacker in {@link #onAttacked}.
 */
public interface OnAttackedConsumableEffect extends ConsumableEffect {

    long duration();

    @Override
    default void onConsume(LivingEntity entity) {
        // Server only. On the client nothing is stored.
        if (entity.level().isClientSide) return;
        long now = entity.level().getGameTime();
        // Stores the absolute game tick of expiry: consumed at 5000 with duration 1200 means 6200.
        entity.getData(FAAttachments.ACTIVE_EFFECTS).put(this, now + duration());
    }

    /**
     * The result is added to the damage. 0 means unchanged.
     */
    default float modifyIncomingDamage(LivingEntity victim, @Nullable LivingEntity attacker, DamageSource source, float amount) {
        return 0f;
    }

    void onAttacked(LivingEntity victim, LivingEntity attacker, float dealt);
}
