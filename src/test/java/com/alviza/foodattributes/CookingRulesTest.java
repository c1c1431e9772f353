/*
 * Exercises CookingLogic on hand-built DishData. fold advances cook timers to a tick, stir records
 * a stir, evaluate rates each entry, and serve turns a dish into a food stack. entry sets an
 * entry's cook and first-side progress, dish wraps entries with a multiplier, and cook reads the
 * first entry's progress. The second test loads synergy, dish-texture and recipe data from a
 * temporary pack to check how these combine into servings, nutrition, effects and the display
 * item. Config values set partway through a test change every later result in that test.
 */
package com.alviza.foodattributes;

import static com.alviza.foodattributes.cooking.CookingLogic.CookState.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alviza.foodattributes.cooking.CookingLogic;
import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.DishFoodData;
import com.alviza.foodattributes.cooking.DishTextures;
import com.alviza.foodattributes.effect.GiveAttributeEffect;
import com.alviza.foodattributes.registry.FADataComponents;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class CookingRulesTest {
    @TempDir
    Path dir;

    private static DishData.Entry entry(Item item, float cook, float side1) {
        return new DishData.Entry(new ItemStack(item), cook, side1, 0f, false, 0L, -1f, 0L);
    }

    private static DishData dish(float multiplier, DishData.Entry... entries) {
        return new DishData(Arrays.asList(entries), multiplier, 0L);
    }

    private static float cook(DishData dish) {
        return dish.entries().get(0).cookProgress();
    }

    @Test
    void timersQualityAndStates() {
        TestWorld.start();
        // Potato: stirred, 180..220; unstirred past 80 ticks it cooks twice as fast; a fold credits 400 ticks at most.
        DishData potato = dish(1f, DishData.Entry.fresh(new ItemStack(Items.POTATO), 0L));
        // As a worked number, the first 80 ticks count once and the 20 unstirred ticks past 80
        // count double: 80 + 40 = 120.
        assertEquals(120f, cook(CookingLogic.fold(potato, 100, 1f)));
        // A long fold is capped, so 1000 ticks yield only 800.
        assertEquals(800f, cook(CookingLogic.fold(potato, 1000, 1f)));
        // With a stir at tick 100, folding to 200 gives 240, not the 80 + 2 × 120 = 320 an
        // unstirred fold would give.
        assertEquals(240f, cook(CookingLogic.fold(CookingLogic.stir(potato, 100, 1f), 200, 1f)));
        // A dish multiplier of 0 credits no progress at all.
        assertEquals(0f, cook(CookingLogic.fold(dish(0f, potato.entries().get(0)), 100, 1f)));
        FAConfig.COOKING_UNSTIRRED_PENALTY.set(0.5);
        // With the penalty set to 0.5, the 20 ticks past 80 count 1.5 times each: 80 + 30 = 110.
        assertEquals(110f, cook(CookingLogic.fold(potato, 100, 1f)));
        // Beef: sided, the side facing down cooks; a stir flips it.
        DishData beef = CookingLogic.stir(dish(2f, DishData.Entry.fresh(new ItemStack(Items.BEEF), 0L)), 10, 2f);
        DishData.Entry b = CookingLogic.fold(beef, 20, 2f).entries().get(0);
        assertEquals(List.of(40f, 20f, 20f), List.of(b.cookProgress(), b.side1Progress(), b.side2Progress()));

        // Against the potato's 180 to 220 window, progress of 40, 90, 200, 300 and 400 gives the
        // five states in order. The beef stays RAW despite 300 cook and first-side progress,
        // because its second side is at 0. The apple is PERFECT at 0.
        var evals = CookingLogic.evaluate(dish(0f, entry(Items.POTATO, 40, 0), entry(Items.POTATO, 90, 0), entry(Items.POTATO, 200, 0),
                entry(Items.POTATO, 300, 0), entry(Items.POTATO, 400, 0), entry(Items.BEEF, 300, 300), entry(Items.APPLE, 0, 0)), 0L);
        assertEquals(List.of(RAW, UNDERCOOKED, PERFECT, OVERCOOKED, BURNT, RAW, PERFECT), evals.stream().map(e -> e.state()).toList());
        // Quality is compared as a whole percent, and both PERFECT entries score 100.
        assertEquals(List.of(22, 50, 100, 64, 18, 67, 100), evals.stream().map(e -> Math.round(e.effectiveQuality() * 100)).toList());
    }

    @Test
    void synergiesDiminishingReturnsServingsAndDishTextures() {
        // The first synergy targets a potato whose own percent is at least 0.9 and that has two
        // carrots beside it; it is named a. The second sets each carrot's own percent to 0.5 when
        // a potato with at least 150 cook progress is present. The recipe files give baked_potato
        // a smelting recipe from potato, and mushroom_stew a shapeless recipe from potato, carrot
        // and bowl.
        TestWorld.start(TestWorld.pack(dir, "data/test/foodattributes/synergy/s.json", """
                        [{"target": "minecraft:potato", "self": {"percent_min": 0.9}, "with": [{"ingredient": "minecraft:carrot", "count": 2}],
                          "name": "a", "effects": {"nutrition_multiplier": 2, "cook_speed_multiplier": 2,
                          "attributes": [{"attribute": "minecraft:generic.armor", "value": 1, "duration": 100}],
                          "attribute_modifiers": [{"attribute": "minecraft:generic.armor", "multiplier": 3, "add": 1}]}},
                         {"target": "minecraft:carrot", "with": [{"ingredient": "minecraft:potato", "cook_time_min": 150}],
                          "override_self_percent": 0.5, "effects": {}}]""",
                "data/test/foodattributes/dish_texture/t.json", "{\"candidates\": [\"minecraft:baked_potato\", \"minecraft:mushroom_stew\"]}",
                "data/test/recipe/baked_potato.json", """
                        {"type": "minecraft:smelting", "ingredient": {"item": "minecraft:potato"}, "result": {"id": "minecraft:baked_potato"}}""",
                "data/test/recipe/stew.json", """
                        {"type": "minecraft:crafting_shapeless", "ingredients": [{"item": "minecraft:potato"}, {"item": "minecraft:carrot"},
                         {"item": "minecraft:bowl"}], "result": {"id": "minecraft:mushroom_stew"}}"""));

        DishData pan = dish(1f, entry(Items.POTATO, 200, 0), entry(Items.CARROT, 0, 0), entry(Items.CARROT, 0, 0));
        // The potato's partners meet the count (it cooks twice as fast); the raw carrots are overridden to 50%.
        assertEquals(210f, cook(CookingLogic.fold(pan, 5, 1f)));
        ItemStack served = CookingLogic.serve(pan, 0L, Host.level(), new ItemStack(Items.BOWL));
        DishFoodData food = served.get(FADataComponents.DISH_FOOD.get());
        // The potato keeps a pre-cook quality of 1, and each raw carrot takes the overridden 0.5.
        assertEquals(List.of(1f, 0.5f, 0.5f), food.entries().stream().map(DishData.Entry::preCookQuality).toList());
        // Every entry lists a, the carrots included; the carrot synergy has no name, so it adds
        // none.
        assertEquals(List.of(List.of("a"), List.of("a"), List.of("a")), food.synergyNames());
        // Nutrition 1 x 2, the carrots 3 x 0.5 and, repeated, half that: 4.25 x 2.5 over round(3 x 0.5) = 2 servings.
        assertEquals(2, food.totalServings());
        // Per serving, 4.25 × 2.5 = 10.625 split over 2 is about 5.3, stored as 5.
        assertEquals(5, served.get(DataComponents.FOOD).nutrition());
        var armor = ((GiveAttributeEffect) served.get(FADataComponents.CONSUMABLE_EFFECTS.get()).effects().get(0)).injection();
        assertEquals(8.0, armor.modifier.amount());
        // The stew is picked, whose recipe uses both potato and carrot, over baked_potato, which
        // comes first among the candidates.
        assertEquals(ResourceLocation.parse("minecraft:mushroom_stew"), food.displayItem());

        // One carrot short, the potato's synergy is off: 1 + 3 x 0.5, times 2.5, in 1 serving.
        served = CookingLogic.serve(dish(1f, entry(Items.POTATO, 200, 0), entry(Items.CARROT, 0, 0)), 0L, Host.level(), ItemStack.EMPTY);
        // As a worked number, (1 + 1.5) × 2.5 = 6.25 in one serving gives nutrition 6.
        assertEquals(6, served.get(DataComponents.FOOD).nutrition());
        FAConfig.PROCEDURAL_DISH_SERVINGS_MULTIPLIER.set(100.0);
        served = CookingLogic.serve(dish(1f, entry(Items.APPLE, 0, 0), entry(Items.APPLE, 0, 0)), 0L, Host.level(), ItemStack.EMPTY);
        // With the servings multiplier at 100, two apples come out at 64 servings.
        assertEquals(64, served.get(FADataComponents.DISH_FOOD.get()).totalServings());
        // For a lone potato, pick returns baked_potato, whose smelting recipe takes potato. For a
        // stick, which no candidate's recipe uses, it returns NO_DISPLAY.
        assertEquals(List.of(ResourceLocation.parse("minecraft:baked_potato"), DishFoodData.NO_DISPLAY),
                List.of(DishTextures.pick(Host.level(), List.of(entry(Items.POTATO, 0, 0))), DishTextures.pick(Host.level(), List.of(entry(Items.STICK, 0, 0)))));
    }
}
