/*
 * Checks the survival options switched through FAConfig. With hunger disabled, food feeds a heal
 * pool and no food bar is drawn. The other tests cover always-edible food on server and client,
 * poison and damage for badly cooked dishes, and a hit interrupting eating. Each test starts its
 * own server and sets the config it needs after the start or before a reload.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.DishFoodData;
import com.alviza.foodattributes.registry.FAAttachments;
import com.alviza.foodattributes.registry.FADataComponents;
import com.alviza.foodattributes.registry.FAItems;
import com.alviza.foodattributes.survival.FoodHealPool;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.junit.jupiter.api.Test;

import standin.ClientFrame;
import standin.Drawn;
import standin.Host;

class SurvivalTest {

    /**
     * Hunger is switched off between the server starting and the player joining.
     */
    private static ServerPlayer joinWithHungerDisabled() {
        Host.startServer();
        FAConfig.HUNGER_SYSTEM_DISABLED.set(true);
        return Host.joinPlayer();
    }

    private static void eat(ServerPlayer player, ItemStack food) {
        player.setItemInHand(InteractionHand.MAIN_HAND, food);
        Host.eat(player, InteractionHand.MAIN_HAND);
    }

    @Test
    void withoutHungerFoodFillsAHealPoolThatHealsOverTime() {
        ServerPlayer player = joinWithHungerDisabled();
        // The food bar layer draws nothing while the health layer still draws.
        assertTrue(Drawn.inLayer(ClientFrame.renderGui(), VanillaGuiLayers.FOOD_LEVEL).isEmpty());
        assertFalse(Drawn.inLayer(ClientFrame.renderGui(), VanillaGuiLayers.PLAYER_HEALTH).isEmpty());

        // The player starts at 0 food, 40 exhaustion and 10 health. After 200 ticks food reads 17
        // and health has not risen at all.
        player.getFoodData().setFoodLevel(0);
        player.causeFoodExhaustion(40f);
        player.setHealth(10f);
        Host.tick(200);
        assertEquals(17, player.getFoodData().getFoodLevel());
        assertEquals(10f, player.getHealth());

        // A steak (nutrition 8, saturation 12.8) banks 4 health, given back at 2.56 a second (from
        // the tick it is eaten on).
        eat(player, new ItemStack(Items.COOKED_BEEF));
        Host.tick(20);
        FoodHealPool pool = player.getData(FAAttachments.FOOD_HEAL_POOL);
        assertEquals(2.56f, pool.speed(), 1e-6);
        assertEquals(10f + 21 * 0.128f, player.getHealth(), 1e-3);
        // What has been healed plus what is still stored adds back up to the 4 banked.
        assertEquals(4f, player.getHealth() - 10f + pool.stored(), 1e-3);

        // A new player loaded from the saved tag has an equal pool, so the attachment is written
        // and read back.
        ServerPlayer reloaded = new ServerPlayer(Host.server(), Host.level());
        reloaded.load(player.saveWithoutId(new CompoundTag()));
        assertEquals(player.getData(FAAttachments.FOOD_HEAL_POOL), reloaded.getData(FAAttachments.FOOD_HEAL_POOL));

        // An apple's saturation is slow: the speed floor takes over; the pool never holds more than its cap.
        FAConfig.FOOD_HEAL_MAX_STORED.set(3.0);
        player.setHealth(20f);
        eat(player, new ItemStack(Items.APPLE));
        // At full health nothing heals, so the pool holds the cap of 3 at the floor speed of 0.5.
        assertEquals(new FoodHealPool(3f, 0.5f), player.getData(FAAttachments.FOOD_HEAL_POOL));
    }

    @Test
    void alwaysEdibleLetsAFullPlayerEatOnBothSides() {
        ServerPlayer player = TestWorld.start();
        // With a full food bar, bread cannot be used on the server and the client player cannot
        // eat either.
        player.getFoodData().setFoodLevel(20);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        Host.useItem(player, InteractionHand.MAIN_HAND);
        assertFalse(player.isUsingItem());
        assertFalse(Host.client().player.canEat(false));

        FAConfig.ALWAYS_EDIBLE.set(true);
        // The reload carries the new setting to both sides.
        Host.reload();
        Host.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(player.isUsingItem());
        assertTrue(Host.client().player.canEat(false));
    }

    @Test
    void badlyCookedDishesPoisonAndHurtPerBadIngredient() {
        ServerPlayer player = TestWorld.start();
        FAConfig.BAD_FOOD_PENALTY_ENABLED.set(true);
        // A chance of 1 makes every bad ingredient count.
        FAConfig.BAD_FOOD_CHANCE.set(1.0);
        // Potatoes cook in 180..220 ticks: one raw, one burnt, one just right.
        List<DishData.Entry> entries = List.of(
                new DishData.Entry(new ItemStack(Items.POTATO), 0f, 0f, 0f, false, 0L, -1f, 0L),
                new DishData.Entry(new ItemStack(Items.POTATO), 1000f, 0f, 0f, false, 0L, -1f, 0L),
                new DishData.Entry(new ItemStack(Items.POTATO), 200f, 0f, 0f, false, 0L, -1f, 0L));
        ItemStack dish = new ItemStack(FAItems.DISH.get());
        dish.set(FADataComponents.DISH_FOOD.get(), new DishFoodData(entries, 3, 3, 0.3f, 0L, DishFoodData.NO_DISPLAY, ItemStack.EMPTY, List.of()));
        dish.set(DataComponents.FOOD, new FoodProperties.Builder().nutrition(2).saturationModifier(0.1f).build());

        eat(player, dish.copy());
        // Two bad ingredients give 280 ticks of poison at amplifier 0, and health goes from 20 to
        // 16. That is 140 ticks and 2 health for each.
        assertEquals(280, player.getEffect(MobEffects.POISON).getDuration());
        assertEquals(0, player.getEffect(MobEffects.POISON).getAmplifier());
        assertEquals(16f, player.getHealth(), 1e-4);

        player.removeEffect(MobEffects.POISON);
        // Only 'Burnt' counts now, so only one potato is bad and the poison lasts 140.
        FAConfig.BAD_FOOD_STATES.set(List.of("Burnt"));
        eat(player, dish.copy());
        assertEquals(140, player.getEffect(MobEffects.POISON).getDuration());
        // An empty list of states makes no ingredient bad, so no poison is applied.
        FAConfig.BAD_FOOD_STATES.set(List.of());
        player.removeEffect(MobEffects.POISON);
        eat(player, dish.copy());
        assertNull(player.getEffect(MobEffects.POISON));
    }

    @Test
    void aHitStopsEatingAndDrinking() {
        ServerPlayer player = TestWorld.start();
        Mob zombie = EntityType.ZOMBIE.create(Host.level());
        Host.level().addFreshEntity(zombie);
        FAConfig.INTERRUPT_CONSUME_ON_HIT.set(true);
        FAConfig.INTERRUPT_CONSUME_MIN_DAMAGE.set(5.0);
        ItemStack bread = TestWorld.hold(player, Items.BREAD);
        // A zombie hit under the 5 damage minimum leaves the eating running.
        Host.useItem(player, InteractionHand.MAIN_HAND);
        zombie.doHurtTarget(player);
        assertTrue(player.isUsingItem());

        FAConfig.INTERRUPT_CONSUME_MIN_DAMAGE.set(0.0);
        // Resetting invulnerableTime lets the next hit land at once.
        player.invulnerableTime = 0;
        zombie.doHurtTarget(player);
        assertFalse(player.isUsingItem());
        // The interrupted eating consumed nothing, so the bread is still there.
        assertEquals(1, bread.getCount());

        zombie.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        zombie.startUsingItem(InteractionHand.MAIN_HAND);
        // While interrupts apply only to players, the zombie goes on eating; after the switch is
        // turned off, the next hit stops it.
        player.attack(zombie);
        assertTrue(zombie.isUsingItem());
        FAConfig.INTERRUPT_CONSUME_PLAYERS_ONLY.set(false);
        zombie.invulnerableTime = 0;
        player.attack(zombie);
        assertFalse(zombie.isUsingItem());
    }
}
