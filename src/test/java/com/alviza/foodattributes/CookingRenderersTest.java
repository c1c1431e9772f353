/*
 * Checks which item models the skillet and dish renderers draw. Each frame is rendered through
 * ClientFrame, and only its Model entries are kept, mapped to their items. The first test heats a
 * skillet holding beef and potato and checks where the placed dish is drawn. It then copies the
 * block entity's dish onto a skillet item to compare hand and GUI rendering, and finally turns the
 * cooking system off. The second test checks the fallback order for a dish's model: the display
 * item, then the container, then a bowl.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.cooking.DishFoodData;
import com.alviza.foodattributes.cooking.SkilletDishAccess;
import com.alviza.foodattributes.registry.FADataComponents;
import com.alviza.foodattributes.registry.FAItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import standin.ClientFrame;
import standin.Drawn;
import standin.Host;
import vectorwing.farmersdelight.common.registry.ModItems;

class CookingRenderersTest {

    /**
     * Fills, text and other draw kinds are dropped, so the lists compare only model items, in draw
     * order.
     */
    private static List<Item> models(List<Drawn> drawn) {
        return Drawn.ofType(drawn, Drawn.Model.class).stream().map(m -> m.stack().getItem()).toList();
    }

    private static List<Item> drawn(ItemStack stack, ItemDisplayContext context) {
        return models(ClientFrame.renderItem(stack, context));
    }

    @Test
    void theSkilletDrawsItsDishPlacedAndHeld() {
        ServerPlayer player = TestWorld.start();
        // Uses CookingHudTest's helper to put a heated skillet holding these two items at pos;
        // they are drawn in the order given.
        BlockPos pos = CookingHudTest.heatedSkilletWith(player, Items.BEEF, Items.POTATO);
        List<Drawn.Model> placed = Drawn.ofType(ClientFrame.renderBlockEntity(pos), Drawn.Model.class);
        assertEquals(List.of(Items.BEEF, Items.POTATO), models(List.copyOf(placed)));
        for (Drawn.Model entry : placed) {
            // Lying in the pan: on a ring round its middle, just above the frying surface.
            Vector3f at = entry.position();
            assertTrue(Math.hypot(at.x - 0.5, at.z - 0.5) < 0.14 && at.y > 0.06 && at.y < 0.09, at.toString());
        }

        ItemStack skillet = new ItemStack(ModItems.SKILLET.get());
        // The dish is read off the block entity through the SkilletDishAccess cast, so the held
        // skillet carries the same contents as the placed one.
        skillet.set(FADataComponents.DISH_COOKING.get(), ((SkilletDishAccess) Host.level().getBlockEntity(pos)).foodattributes$getDish());
        assertEquals(List.of(ModItems.SKILLET.get(), Items.BEEF, Items.POTATO), drawn(skillet, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND));
        // In first person the dish is drawn on top of the pan, but in a GUI slot only the skillet
        // itself is drawn.
        assertEquals(List.of(ModItems.SKILLET.get()), drawn(skillet, ItemDisplayContext.GUI));

        // With the cooking system disabled and data reloaded, the placed skillet draws no models
        // at all.
        FAConfig.COOKING_SYSTEM_ENABLED.set(false);
        Host.reload();
        assertEquals(List.of(), models(ClientFrame.renderBlockEntity(pos)));
    }

    @Test
    void aDishIsDrawnAsItsDisplayItemElseItsContainerElseABowl() {
        ServerPlayer player = TestWorld.start();
        ItemStack dish = new ItemStack(FAItems.DISH.get());
        // A dish with no DISH_FOOD component falls back to a bowl.
        assertEquals(List.of(Items.BOWL), drawn(dish, ItemDisplayContext.GROUND));
        // Air and an unregistered id both fall through to the container, a bucket here. Only a
        // registered id such as cooked_beef is drawn as the display item.
        for (String display : List.of("minecraft:air", "test:unknown", "minecraft:cooked_beef")) {
            dish.set(FADataComponents.DISH_FOOD.get(), new DishFoodData(List.of(), 1, 1, 1f, 0L,
                    ResourceLocation.parse(display), new ItemStack(Items.BUCKET), List.of()));
            assertEquals(List.of(display.endsWith("beef") ? Items.COOKED_BEEF : Items.BUCKET), drawn(dish, ItemDisplayContext.GROUND));
        }
        // In a hotbar slot too.
        player.getInventory().setItem(0, dish);
        Host.tick(1);
        assertEquals(List.of(Items.COOKED_BEEF), models(ClientFrame.renderGui()));
    }
}
