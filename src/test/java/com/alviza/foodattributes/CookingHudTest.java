/*
 * Drives a skillet on a lit campfire through the test host and checks the cooking HUD layer and
 * the scroll-wheel selection of entries. heatedSkilletWith builds the setup by using each item on
 * the skillet; hud, items and sideFrames pick drawn elements out of one rendered GUI frame.
 * Assertions read the server player's data and the client's drawing in the same test.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.cooking.SkilletDishAccess;
import com.alviza.foodattributes.registry.FAAttachments;
import com.alviza.foodattributes.registry.FADataComponents;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.ClientFrame;
import standin.Drawn;
import standin.Host;
import vectorwing.farmersdelight.common.registry.ModBlocks;
import vectorwing.farmersdelight.common.registry.ModItems;

/** By name: the client keeps the wheel's selection, so the HUD test runs before the wheel moves it. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class CookingHudTest {

    /** A skillet on a lit campfire that the player clicked with one of each item; the hand is left empty. */
    static BlockPos heatedSkilletWith(ServerPlayer player, Item... items) {
        BlockPos pos = new BlockPos(2, 64, 2);
        Host.level().setBlockAndUpdate(pos.below(), Blocks.CAMPFIRE.defaultBlockState().setValue(BlockStateProperties.LIT, true));
        Host.level().setBlockAndUpdate(pos, ModBlocks.SKILLET.get().defaultBlockState());
        // One use on the top face per item, in argument order; that order is the row order the HUD
        // shows.
        for (Item item : items) {
            TestWorld.hold(player, item);
            Host.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        }
        TestWorld.hold(player, Items.AIR);
        return pos;
    }

    private static List<Drawn> hud() {
        return Drawn.inLayer(ClientFrame.renderGui(), FoodAttributes.res("cooking_hud"));
    }

    private static List<Item> items(List<Drawn> hud) {
        // Keeps only the drawn item icons, reduced to their items in draw order.
        return Drawn.ofType(hud, Drawn.GuiItem.class).stream().map(i -> i.stack().getItem()).toList();
    }

    /** The frames of a sided entry's two squares, left to right: white marks the side facing down. */
    private static List<Integer> sideFrames(List<Drawn> hud) {
        // Ten-pixel-wide fills are taken as the side squares' frames, and their colours are
        // returned in draw order.
        return Drawn.ofType(hud, Drawn.Fill.class).stream().filter(f -> f.x2() - f.x1() == 10).map(Drawn.Fill::color).toList();
    }

    @Test
    void theHudShowsARowPerEntryOfTheDishInViewOrInHand() {
        ServerPlayer player = TestWorld.start();
        BlockPos pos = heatedSkilletWith(player, Items.BEEF, Items.POTATO, Items.APPLE);
        Host.tick(79);
        // Not looking at the skillet and with nothing in hand, the layer draws nothing.
        assertEquals(List.of(), hud());

        ClientFrame.lookAt(pos);
        List<Drawn> rows = hud();
        // Looking at the skillet gives one row per ingredient in the order they went in.
        assertEquals(List.of(Items.BEEF, Items.POTATO, Items.APPLE), items(rows));
        assertEquals(List.of("Raw", "Undercooked", "Perfect"), Drawn.texts(rows));
        // The beef's gauge (rows from y 84, 24 apart): red raw, green over its 270-330 ticks, out to
        // twice that; the marker at 79 of 660 ticks.
        assertTrue(rows.contains(new Drawn.Fill(30, 97, 31, 103, 0xFFFF0000)));
        // Only single columns are checked: the start of the red part, one column inside the green
        // band, and the 10 px tall marker.
        assertTrue(rows.contains(new Drawn.Fill(62, 97, 63, 103, 0xFF00FF00)));
        assertTrue(rows.contains(new Drawn.Fill(38, 95, 39, 105, 0xFFFFFFFF)));
        assertEquals(List.of(0xFFFFFFFF, 0xFF555555), sideFrames(rows));
        // No selection outline without a shovel in hand.
        assertEquals(List.of(), Drawn.ofType(rows, Drawn.Outline.class));

        // The potato's stir is due 80 ticks after it went in.
        Host.tick(1);
        assertEquals(List.of("Raw", "Undercooked", "Stir!", "Perfect"), Drawn.texts(hud()));
        TestWorld.hold(player, Items.IRON_SHOVEL);
        Host.tick(1);
        // With the shovel the first row, selection 0, is outlined: y 85 is one pixel inside the
        // row at 84.
        assertEquals(List.of(new Drawn.Outline(6, 85, 22, 22, 0xFFFFFFFF)), Drawn.ofType(hud(), Drawn.Outline.class));

        TestWorld.hold(player, Items.AIR);
        Host.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        Host.tick(1);
        rows = hud();
        // After an empty-hand use on the skillet the white frame has moved to the right square,
        // and the potato no longer shows Stir!.
        assertEquals(List.of(0xFF555555, 0xFFFFFFFF), sideFrames(rows));
        assertFalse(Drawn.texts(rows).contains("Stir!"));

        ClientFrame.lookAt(null);
        ItemStack skillet = new ItemStack(ModItems.SKILLET.get());
        // The skillet item's DISH_COOKING component is set from the block entity's dish through
        // the SkilletDishAccess accessor, so the held item describes the same dish.
        skillet.set(FADataComponents.DISH_COOKING.get(), ((SkilletDishAccess) Host.level().getBlockEntity(pos)).foodattributes$getDish());
        player.setItemInHand(InteractionHand.OFF_HAND, skillet);
        Host.tick(1);
        assertEquals(List.of(Items.BEEF, Items.POTATO, Items.APPLE), items(hud()));
    }

    @Test
    void theWheelSneakingWithAShovelSelectsAnEntryForTheServer() {
        ServerPlayer player = TestWorld.start();
        ClientFrame.lookAt(heatedSkilletWith(player, Items.BEEF, Items.POTATO, Items.APPLE));
        TestWorld.hold(player, Items.IRON_SHOVEL);
        Host.tick(1);
        // Sneaking with a shovel while a dish is in view makes the wheel move the selection
        // instead of the hotbar.
        Host.client().player.setShiftKeyDown(true);

        // With three entries the selection wraps: a scroll of 1 moves it back from 0 to 2, and two
        // scrolls of −1 go forward to 0, then 1.
        ClientFrame.scroll(1);
        assertEquals(2, player.getData(FAAttachments.SKILLET_SELECTION.get()));
        // The client's outline follows the server's value: row 2 sits 2 × 24 px below the first.
        assertEquals(List.of(new Drawn.Outline(6, 85 + 2 * 24, 22, 22, 0xFFFFFFFF)), Drawn.ofType(hud(), Drawn.Outline.class));
        ClientFrame.scroll(-1);
        ClientFrame.scroll(-1);
        assertEquals(1, player.getData(FAAttachments.SKILLET_SELECTION.get()));
        // The hotbar slot stayed at 0 while the wheel drove the selection.
        assertEquals(0, player.getInventory().selected);

        // Not sneaking, or with no dish in view or hand, the wheel turns the hotbar.
        Host.client().player.setShiftKeyDown(false);
        // Not sneaking, −1 moves the hotbar from slot 0 to 1.
        ClientFrame.scroll(-1);
        assertEquals(1, player.getInventory().selected);
        // The scroll of 1 returns the hotbar to 0, so slot 1 after the next scroll shows the wheel
        // turned the hotbar with no dish in view, while the selection stayed at 1.
        ClientFrame.scroll(1);
        Host.client().player.setShiftKeyDown(true);
        ClientFrame.lookAt(null);
        ClientFrame.scroll(-1);
        assertEquals(1, player.getInventory().selected);
        assertEquals(1, player.getData(FAAttachments.SKILLET_SELECTION.get()));
    }
}
