/*
 * Listens for damage after it has been applied and, when the config allows, cuts short an entity's
 * use of a consumable item. The checks run in turn: the feature switch, whether the entity is
 * using an item that FoodEffects counts as consumable, the players-only filter, then the damage
 * threshold.
 */
package com.alviza.foodattributes.survival;

import com.alviza.foodattributes.FAConfig;
import com.alviza.foodattributes.FoodEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * interruptConsumeOnHit: a hit of at least interruptConsumeMinDamage (after armor and resistances)
 * stops eating or drinking; the item is not consumed.
 */
@EventBusSubscriber(modid = "foodattributes")
public final class InterruptConsume {

    private InterruptConsume() {
    }

    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post e) {
        if (!FAConfig.INTERRUPT_CONSUME_ON_HIT.get()) return;
        LivingEntity entity = e.getEntity();
        // Both conditions must hold, so using a non-consumable item is never interrupted.
        if (!entity.isUsingItem() || !FoodEffects.isConsumable(entity.getUseItem())) return;
        if (FAConfig.INTERRUPT_CONSUME_PLAYERS_ONLY.get() && !(entity instanceof Player)) return;
        // The comparison is >=, so a hit exactly at the minimum interrupts.
        if (e.getNewDamage() >= FAConfig.INTERRUPT_CONSUME_MIN_DAMAGE.get()) entity.stopUsingItem();
    }
}
