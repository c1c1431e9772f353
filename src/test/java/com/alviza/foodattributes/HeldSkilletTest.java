/*
 * Uses a skillet held in the hand as a pan whose contents live in the DISH_COOKING component of
 * its stack. A campfire below or a burning player is the heat; without heat, food is not taken.
 * Each test drives it by main-hand uses with another stack in the other hand. The tests cover
 * cooking, cooling, stirring, serving into a bowl, merging a served dish back, and emptying. The
 * last test checks that an active pan cancels use on entities while an idle one does not.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.registry.FADataComponents;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import vectorwing.farmersdelight.common.registry.ModItems;

class HeldSkilletTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    private static final InteractionHand OFF = InteractionHand.OFF_HAND;

    @TempDir
    Path dir;

    /**
     * Gives DishData.EMPTY when the component is absent, so the helpers work on an empty skillet.
     */
    private static DishData dish(ItemStack skillet) {
        return skillet.getOrDefault(FADataComponents.DISH_COOKING.get(), DishData.EMPTY);
    }

    /**
     * One stir time per entry, in entry order.
     */
    private static List<Long> stirTimes(ItemStack skillet) {
        return dish(skillet).entries().stream().map(DishData.Entry::lastStirTime).toList();
    }

    /** Uses the main hand with this in the other hand. */
    private static void use(ServerPlayer player, ItemStack other) {
        // Whichever hand lacks the skillet gets the stack. With the skillet in the off hand, the
        // stack goes in the main hand, as the shovel does below.
        player.setItemInHand(player.getMainHandItem().is(ModItems.SKILLET.get()) ? OFF : MAIN, other);
        Host.useItem(player, MAIN);
    }

    @Test
    void aHeldSkilletCooksOverNearbyHeatAndFoldsInTheInventory() {
        ServerPlayer player = TestWorld.start();
        ItemStack skillet = TestWorld.hold(player, ModItems.SKILLET.get());
        ItemStack potatoes = new ItemStack(Items.POTATO, 3);
        // With no heat nearby the potato is refused, and the stack keeps all 3.
        use(player, potatoes);
        assertEquals(3, potatoes.getCount());
        // The campfire sits one block down and to the side of the player, which counts as nearby
        // heat.
        Host.level().setBlockAndUpdate(new BlockPos(1, 63, 0), Blocks.CAMPFIRE.defaultBlockState());
        use(player, potatoes);
        // One potato is taken per use.
        assertEquals(2, potatoes.getCount());
        Host.tick(200);
        // Cook progress grew over the 200 heated ticks.
        assertEquals(320f, dish(skillet).entries().get(0).cookProgress());
        // Away from heat it cools at once; on fire it heats again; put away it cools.
        Host.level().removeBlock(new BlockPos(1, 63, 0), false);
        Host.tick(1);
        assertEquals(0f, dish(skillet).activeMultiplier());
        // Burning counts as heat for the held pan.
        player.setRemainingFireTicks(100);
        Host.tick(1);
        assertEquals(1f, dish(skillet).activeMultiplier());
        // The skillet in slot 5 is the same stack that the asserts read, so its component is still
        // updated there.
        player.getInventory().setItem(5, skillet);
        player.setItemInHand(MAIN, ItemStack.EMPTY);
        Host.tick(1);
        assertEquals(0f, dish(skillet).activeMultiplier());
        // Only a little was added during the three ticks after the campfire was removed.
        assertEquals(324f, dish(skillet).entries().get(0).cookProgress());
    }

    @Test
    void theHeldSkilletStirsServesMergesAndFlushes() {
        ServerPlayer player = TestWorld.start();
        // Burning from the start, the pan accepts food at once.
        player.setRemainingFireTicks(1000);
        ItemStack skillet = TestWorld.hold(player, ModItems.SKILLET.get());
        use(player, new ItemStack(Items.BEEF));
        use(player, new ItemStack(Items.CARROT));
        Host.tick(10);
        // An empty other hand stirs every entry, so both record game time 10.
        use(player, ItemStack.EMPTY);
        assertEquals(List.of(10L, 10L), stirTimes(skillet));
        // The shovel in the main hand stirs the selected entry (0) of the pan in the off hand.
        player.setItemInHand(OFF, skillet);
        player.setItemInHand(MAIN, ItemStack.EMPTY);
        Host.tick(10);
        use(player, new ItemStack(Items.WOODEN_SHOVEL));
        // Only entry 0 got the new time, 20.
        assertEquals(List.of(20L, 10L), stirTimes(skillet));

        Host.tick(150);
        // The bowl takes everything out of the skillet and drops one experience orb.
        use(player, new ItemStack(Items.BOWL));
        assertFalse(skillet.has(FADataComponents.DISH_COOKING.get()));
        assertEquals(1, Host.level().getEntities().stream().filter(e -> e instanceof ExperienceOrb).count());
        ItemStack served = TestWorld.dishOf(player);
        // The dish used on the skillet merges back in. The dish stack empties, its bowl goes to
        // the inventory, and both entries return.
        use(player, served);
        assertTrue(served.isEmpty());
        assertEquals(1, player.getInventory().countItem(Items.BOWL));
        assertEquals(2, dish(skillet).entries().size());

        player.setShiftKeyDown(true);
        // Sneaking with an empty hand empties the skillet and tells the player.
        use(player, ItemStack.EMPTY);
        assertFalse(skillet.has(FADataComponents.DISH_COOKING.get()));
        assertEquals("You empty the skillet", player.getMessages().getLast().getString());
    }

    @Test
    void anActivePanKeepsBlockAndEntityUseAway() {
        // The egg campfire recipe lets the campfire accept an egg, so a lower egg count shows that
        // the block use went through.
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir, "data/test/recipe/egg.json", """
                {"type": "minecraft:campfire_cooking", "ingredient": {"item": "minecraft:egg"}, "result": {"id": "minecraft:bread"}}"""));
        ServerPlayer other = Host.joinPlayer();
        List<Boolean> cancelled = new ArrayList<>();
        // Runs last and still receives cancelled events, so it records whether each entity
        // interaction was cancelled in the end.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, PlayerInteractEvent.EntityInteract.class,
                e -> cancelled.add(e.isCanceled()));
        BlockPos campfire = new BlockPos(3, 64, 0);
        Host.level().setBlockAndUpdate(campfire, Blocks.CAMPFIRE.defaultBlockState());
        TestWorld.hold(player, ModItems.SKILLET.get());
        ItemStack eggs = new ItemStack(Items.EGG, 3);
        player.setItemInHand(OFF, eggs);
        // An idle pan leaves the campfire and the other player usable.
        Host.useItemOn(player, OFF, campfire, Direction.UP);
        Host.interactOn(player, other, MAIN);
        assertEquals(2, eggs.getCount());

        player.setRemainingFireTicks(100);
        // Heat and a potato make the pan active.
        use(player, new ItemStack(Items.POTATO));
        // use() left the potato in the off hand, so the eggs are put back there.
        player.setItemInHand(OFF, eggs);
        Host.useItemOn(player, OFF, campfire, Direction.UP);
        Host.interactOn(player, other, MAIN);
        // With the pan active, no egg is placed and the interaction is cancelled.
        assertEquals(2, eggs.getCount());
        player.setShiftKeyDown(true);
        // Sneaking lets the interaction through again, giving the final false.
        Host.interactOn(player, other, MAIN);
        assertEquals(List.of(false, true, false), cancelled);
    }
}
