package com.alviza.foodattributes.survival;

import com.alviza.foodattributes.FAConfig;
import com.alviza.foodattributes.cooking.CookingLogic;
import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.DishFoodData;
import com.alviza.foodattributes.registry.FADataComponents;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/**
 * badFoodPenaltyEnabled: every ingredient of an eaten dish whose cook state is listed in
 * badFoodStates rolls badFoodChance; each proc adds poison time and badFoodDamage.
 */
@EventBusSubscriber(modid = "foodattributes")
public final class BadFoodPenalty {

    private BadFoodPenalty() {
    }

    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish e) {
        LivingEntity eater = e.getEntity();
        if (eater.level().isClientSide || !FAConfig.BAD_FOOD_PENALTY_ENABLED.get()) return;
        List<String> badStates = FAConfig.BAD_FOOD_STATES.get().stream().map(s -> s.toLowerCase(Locale.ROOT)).toList();
        DishFoodData food = e.getItem().get(FADataComponents.DISH_FOOD.get());
        if (food == null || badStates.isEmpty()) return;

        // States are read as the dish tooltip shows them, from the entries frozen at serve time.
        DishData frozen = new DishData(food.entries(), 0f, 0L);
        int procs = 0;
        for (DishData.Entry entry : food.entries()) {
            String state = CookingLogic.state(frozen, entry, 0L).name().toLowerCase(Locale.ROOT);
            if (badStates.contains(state) && eater.getRandom().nextDouble() < FAConfig.BAD_FOOD_CHANCE.get()) procs++;
        }
        if (procs == 0) return;

        // One poison covering every proc's time: durations add up, the level stays as configured.
        int poisonTicks = (int) (procs * FAConfig.BAD_FOOD_POISON_SECONDS.get() * 20.0);
        if (poisonTicks > 0) {
            eater.addEffect(new MobEffectInstance(MobEffects.POISON, poisonTicks, FAConfig.BAD_FOOD_POISON_LEVEL.get() - 1));
        }
        float damage = FAConfig.BAD_FOOD_DAMAGE.get().floatValue();
        if (damage <= 0f) return;
        for (int i = 0; i < procs; i++) {
            // Magic damage bypasses armor; clearing the invulnerability frames lets every proc land.
            eater.invulnerableTime = 0;
            eater.hurt(eater.damageSources().magic(), damage);
        }
    }
}
