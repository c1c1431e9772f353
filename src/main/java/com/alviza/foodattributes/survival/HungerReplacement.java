package com.alviza.foodattributes.survival;

import com.alviza.foodattributes.FAConfig;
import com.alviza.foodattributes.registry.FAAttachments;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * hungerSystemDisabled: food goes into the player's heal pool instead of the hunger bar, and the pool
 * heals the player over time.
 */
@EventBusSubscriber(modid = "foodattributes")
public final class HungerReplacement {
    /**
     * The hunger bar is held here: above 0 so the player never starves and can sprint, below 18 so
     * vanilla's hunger-driven regeneration never starts.
     */
    private static final int HELD_FOOD_LEVEL = 17;

    private HungerReplacement() {
    }

    /** Banks nutrition × foodHealMultiplier health, up to foodHealMaxStored; the food's saturation sets the speed. */
    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish e) {
        if (!(e.getEntity() instanceof Player player) || player.level().isClientSide) return;
        if (!FAConfig.HUNGER_SYSTEM_DISABLED.get()) return;
        FoodProperties food = e.getItem().get(DataComponents.FOOD);
        if (food == null) return;
        float amount = (float) (food.nutrition() * FAConfig.FOOD_HEAL_MULTIPLIER.get());
        float speed = Math.max((float) (food.saturation() * FAConfig.FOOD_HEAL_SPEED_MULTIPLIER.get()),
                FAConfig.FOOD_HEAL_MIN_SPEED.get().floatValue());
        FoodHealPool pool = player.getData(FAAttachments.FOOD_HEAL_POOL);
        float stored = Math.min(pool.stored() + amount, FAConfig.FOOD_HEAL_MAX_STORED.get().floatValue());
        player.setData(FAAttachments.FOOD_HEAL_POOL, new FoodHealPool(stored, speed));
    }

    /** Keeps hunger from draining and hands the banked health back at the pool's speed. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        Player player = e.getEntity();
        if (player.level().isClientSide || !FAConfig.HUNGER_SYSTEM_DISABLED.get()) return;
        FoodData food = player.getFoodData();
        food.setFoodLevel(HELD_FOOD_LEVEL);
        food.setSaturation(0f);
        food.setExhaustion(0f);

        FoodHealPool pool = player.getData(FAAttachments.FOOD_HEAL_POOL);
        float missing = player.getMaxHealth() - player.getHealth();
        if (pool.stored() <= 0f || missing <= 0f || player.isDeadOrDying()) return;
        float heal = Math.min(Math.min(pool.stored(), pool.speed() / 20f), missing);
        player.heal(heal);
        player.setData(FAAttachments.FOOD_HEAL_POOL, new FoodHealPool(pool.stored() - heal, pool.speed()));
    }
}
