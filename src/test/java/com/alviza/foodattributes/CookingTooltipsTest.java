/*
 * Checks the tooltip lines the cooking system adds, read as plain strings through
 * ClientFrame.tooltip. The tests cover the heat-source line on campfires and lava buckets, the
 * shift-gated cooking details on ingredients, and the per-entry score and state lines on a skillet
 * carrying a dish. Disabling the system and reloading removes the added lines.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.registry.FADataComponents;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.Test;

import standin.ClientFrame;
import standin.Host;
import vectorwing.farmersdelight.common.registry.ModItems;

class CookingTooltipsTest {

    private static List<String> tooltip(ItemStack stack) {
        return ClientFrame.tooltip(stack).stream().map(Component::getString).toList();
    }

    private static List<String> tooltip(ItemLike item) {
        return tooltip(new ItemStack(item));
    }

    @Test
    void heatSourcesShowTheirCookingSpeed() {
        TestWorld.start();
        assertEquals(List.of("Campfire", "Cooking heat source", "Cooking speed: 100%"), tooltip(Items.CAMPFIRE));
        // Lava cooks at 150% against the campfire's 100%. Stone is no heat source and gets no
        // extra lines.
        assertEquals(List.of("Lava Bucket", "Cooking heat source", "Cooking speed: 150%"), tooltip(Items.LAVA_BUCKET));
        assertEquals(List.of("Stone"), tooltip(Items.STONE));

        FAConfig.COOKING_SYSTEM_ENABLED.set(false);
        Host.reload();
        assertEquals(List.of("Campfire"), tooltip(Items.CAMPFIRE));
        // With the system off, beef also loses its shift hint.
        assertEquals(List.of("Raw Beef"), tooltip(Items.BEEF));
    }

    @Test
    void ingredientsShowAShiftHintAndWithShiftHowTheyCook() {
        TestWorld.start();
        // Without shift, only the hint is added.
        assertEquals(List.of("Raw Beef", "Hold Shift for cooking details"), tooltip(Items.BEEF));
        ClientFrame.setShiftDown(true);
        try {
            // Times are shown in seconds at 20 ticks each. For example, beef's 270 to 330 ticks
            // show as 13.5s - 16.5s, the same for each side.
            assertEquals(List.of("Raw Beef", "Cooking ingredient", "Flip to cook both sides", "Cook time: 13.5s - 16.5s",
                    "First side: 13.5s - 16.5s", "Second side: 13.5s - 16.5s", "Nutrition: auto, Saturation: auto, Size: 2"),
                    tooltip(Items.BEEF));
            // The potato's 180 to 220 ticks show as 9.0s - 11.0s, and its 80-tick stir interval
            // shows as 4.0s.
            assertEquals(List.of("Potato", "Cooking ingredient", "Stir while it cooks", "Cook time: 9.0s - 11.0s",
                    "Stir every 4.0s", "Nutrition: auto, Saturation: auto, Size: 1"), tooltip(Items.POTATO));
            // The apple needs no cooking, so it gets no time lines.
            assertEquals(List.of("Apple", "Cooking ingredient", "Needs no cooking", "Nutrition: auto, Saturation: auto, Size: 1"),
                    tooltip(Items.APPLE));
        } finally {
            ClientFrame.setShiftDown(false);
        }
    }

    @Test
    void aSkilletWithADishShowsEachEntrysScoreAndState() {
        TestWorld.start();
        long now = Host.client().level.getGameTime();
        ItemStack skillet = new ItemStack(ModItems.SKILLET.get());
        skillet.set(FADataComponents.DISH_COOKING.get(), new DishData(List.of(DishData.Entry.fresh(new ItemStack(Items.BEEF), now),
                new DishData.Entry(new ItemStack(Items.POTATO), 200f, 0f, 0f, false, now, -1f, 0L)), 0f, now));
        // Fresh beef scores 0% Raw, while a potato at 200 progress, inside its 180 to 220 window,
        // scores 100% Perfect. Each entry gets its own indented line.
        assertEquals(List.of("Skillet", "Cooking:", " Raw Beef - 0% Raw", " Potato - 100% Perfect"), tooltip(skillet));
    }
}
