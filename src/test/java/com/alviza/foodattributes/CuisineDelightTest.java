/*
 * Checks how cuisinedelight plates pass on the armor effect that the data pack attaches to their
 * ingredients, scaled by the plate's score. plateData builds a four-entry plate at a given score
 * and is shared with CuisineDelightAbsentTest. The test reads a score-75 plate's tooltip, eats it
 * and checks the armor and end tick, then eats a score-100 plate.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xkmc.cuisinedelight.content.logic.CookedFoodData;
import dev.xkmc.cuisinedelight.init.registrate.CDItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ClientFrame;
import standin.Host;

class CuisineDelightTest {
    @TempDir
    Path dir;

    /**
     * Gives 2 armor for 100 ticks to each of the four items the plate uses.
     */
    static final String EFFECTS = """
            [{"items": ["minecraft:carrot", "minecraft:beef", "minecraft:apple", "minecraft:potato"],
              "operation": "food_attribute", "attribute": "minecraft:generic.armor", "value": 2, "duration": 100}]""";

    static CookedFoodData plateData(int score) {
        // The carrot has all three flags false, while beef, apple and potato each set exactly one
        // flag, each a different one.
        return new CookedFoodData(score, List.of(new CookedFoodData.Entry(new ItemStack(Items.CARROT), false, false, false),
                new CookedFoodData.Entry(new ItemStack(Items.BEEF), true, false, false),
                new CookedFoodData.Entry(new ItemStack(Items.APPLE), false, true, false),
                new CookedFoodData.Entry(new ItemStack(Items.POTATO), false, false, true)));
    }

    @Test
    void platesPassOnTheirGoodIngredientsEffectsScaledByScore() {
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir, "data/test/attributesetter/item/effects.json", EFFECTS));
        ItemStack plate = CDItems.plate(plateData(75));
        // The tooltip shows the pack's value 2, while eating the same plate gives 3.
        assertTrue(ClientFrame.tooltip(plate).stream().map(Component::getString).toList().contains("+2 Armor (25s)"));

        player.setItemInHand(InteractionHand.MAIN_HAND, plate);
        Host.eat(player, InteractionHand.MAIN_HAND);
        // Score 75: × 1.5 on the value; the duration × 1.5 × 2 × 2.5.
        assertEquals(3.0, player.getAttributeValue(Attributes.ARMOR), 1e-6);
        // As a worked number, 1.5 × 2 × 2.5 = 7.5 times the 100-tick duration ends the effect 750
        // ticks after the current game time.
        assertEquals(Host.level().getGameTime() + 750, player.as$getInjections().get(0).endTick);

        // The food level is lowered so the player can eat again.
        player.getFoodData().setFoodLevel(10);
        player.setItemInHand(InteractionHand.MAIN_HAND, CDItems.plate(plateData(100)));
        Host.eat(player, InteractionHand.MAIN_HAND);
        assertEquals(4.0, player.getAttributeValue(Attributes.ARMOR), 1e-6);
    }
}
