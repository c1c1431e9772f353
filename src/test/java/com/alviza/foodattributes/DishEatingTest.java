/*
 * Cooks two apples and a bread in a held skillet, serves them with a bowl, then checks the dish's
 * name, tooltip and eating. The data pack links apple and bread in a picnic synergy and gives a
 * dish texture candidate list. The tooltip check reads the dish's DISH_FOOD data as it stands
 * after serving. The three bites depend on one another in order: each bite reads the servings that
 * the bite before it left.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.registry.FADataComponents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ClientFrame;
import standin.Host;
import vectorwing.farmersdelight.common.registry.ModItems;

class DishEatingTest {
    @TempDir
    Path dir;

    /**
     * Reads the count from the DISH_FOOD component, so call it only while the stack is still a
     * dish and not the returned bowl.
     */
    private static int servingsLeft(ItemStack dish) {
        return dish.get(FADataComponents.DISH_FOOD.get()).servingsLeft();
    }

    /**
     * Hunger is emptied first so the player can eat and so the food level afterwards equals
     * exactly what one serving gave.
     */
    private static void bite(ServerPlayer player) {
        player.getFoodData().setFoodLevel(0);
        Host.eat(player, InteractionHand.MAIN_HAND);
    }

    @Test
    void eachBiteTakesAServingAndTheLastGivesTheBowlBack() {
        // The synergy targets the apple with bread beside it and has no effects, so its mark can
        // appear in the tooltip without changing any numbers.
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir,
                "data/test/foodattributes/synergy/picnic.json", """
                        {"target": "minecraft:apple", "with": ["minecraft:bread"], "effects": {}, "name": "picnic"}""",
                "data/test/foodattributes/dish_texture/t.json", "{\"candidates\": [\"minecraft:cooked_beef\", \"minecraft:apple\"]}"));
        // Setting the player on fire heats the held skillet, so no campfire needs to be placed.
        player.setRemainingFireTicks(1000);
        TestWorld.hold(player, ModItems.SKILLET.get());
        // The skillet stays in the main hand and each stack goes in the off hand: three uses add
        // the ingredients and the final bowl serves the dish.
        for (ItemStack food : List.of(new ItemStack(Items.APPLE), new ItemStack(Items.APPLE), new ItemStack(Items.BREAD), new ItemStack(Items.BOWL))) {
            player.setItemInHand(InteractionHand.OFF_HAND, food);
            Host.useItem(player, InteractionHand.MAIN_HAND);
        }
        ItemStack dish = TestWorld.dishOf(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, dish);

        // Named after the apple it holds; apples 4 + 2 (a repeat counts half) and bread 5, times 2.5, over 2 servings.
        assertEquals("Homemade Apple", dish.getHoverName().getString());
        // The sum of 11 times 2.5 is 27.5, which over two servings is 13.75 and shows as 14. The
        // picnic mark sits under every ingredient line, the bread's as well.
        assertEquals(List.of("Homemade Apple", "Quality: 100%", "Servings: 2/2", "Hunger: 14, Saturation: 9.6",
                        " Apple - 100% Perfect", "   ✦ foodattributes.synergy.picnic", " Apple - 100% Perfect",
                        "   ✦ foodattributes.synergy.picnic", " Bread - 100% Perfect", "   ✦ foodattributes.synergy.picnic"),
                ClientFrame.tooltip(dish).stream().map(c -> c.getString()).toList());

        bite(player);
        // Food level went from 0 to 14, matching the tooltip's hunger.
        assertEquals(14, player.getFoodData().getFoodLevel());
        assertEquals(1, servingsLeft(player.getMainHandItem()));
        // In creative mode a bite feeds the player but leaves the serving count alone.
        player.getAbilities().instabuild = true;
        bite(player);
        assertEquals(1, servingsLeft(player.getMainHandItem()));
        player.getAbilities().instabuild = false;
        // The last of the two servings leaves a plain bowl with no extra components.
        bite(player);
        assertTrue(ItemStack.isSameItemSameComponents(new ItemStack(Items.BOWL), player.getMainHandItem()));
    }
}
