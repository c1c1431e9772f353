/*
 * Drives a Farmer's Delight skillet placed on a heat block, using TestWorld's click and tick
 * helpers, and checks the cooking state the mod keeps on it. The first test cooks potato and
 * carrot with stirs and serves them into a bowl, then reads the dish's food values, synergy,
 * display item and effects. The second covers refused items, the shovel stir, a full pan, pouring
 * a served dish back and the sneaking flush. The third covers heat from lava, waterlogging, and
 * the dish following the skillet when broken and placed again. Each test writes its own data files
 * into the temp folder.
 */
package com.alviza.foodattributes;

import static com.alviza.foodattributes.TestWorld.click;
import static com.alviza.foodattributes.TestWorld.dishAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.SelectIngredientPayload;
import com.alviza.foodattributes.effect.GiveAttributeEffect;
import com.alviza.foodattributes.registry.FADataComponents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import vectorwing.farmersdelight.common.registry.ModSounds;

class PlacedSkilletTest {
    @TempDir
    Path dir;

    /**
     * Reads only the first ingredient's cook progress, so it is used where that entry is the one
     * of interest.
     */
    private static float cook(DishData dish) {
        return dish.entries().get(0).cookProgress();
    }

    @Test
    void aPlacedSkilletCooksWhatIsAddedAndServesItIntoABowl() {
        // The pack gives carrots +2 max health for 100 ticks, names a 'hearty' synergy for potato
        // with carrot, lists baked potato as a display candidate, and adds a smelting recipe from
        // potato to baked potato.
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir,
                "data/test/attributesetter/item/carrot.json", """
                        {"items": "minecraft:carrot", "operation": "food_attribute",
                         "attribute": "minecraft:generic.max_health", "value": 2, "duration": 100}""",
                "data/test/foodattributes/synergy/s.json", """
                        {"target": "minecraft:potato", "with": ["minecraft:carrot"], "effects": {"nutrition_add": 1}, "name": "hearty"}""",
                "data/test/foodattributes/dish_texture/t.json", "{\"candidates\": [\"minecraft:baked_potato\"]}",
                "data/test/recipe/baked_potato.json", """
                        {"type": "minecraft:smelting", "ingredient": {"item": "minecraft:potato"}, "result": {"id": "minecraft:baked_potato"}}"""));
        BlockPos pan = TestWorld.skilletOn(player, new BlockPos(2, 64, 0), Blocks.CAMPFIRE);
        ItemStack potatoes = new ItemStack(Items.POTATO, 2);
        // Each click adds a single item, so the stack of two potatoes drops to one.
        click(player, pan, potatoes);
        click(player, pan, new ItemStack(Items.CARROT));
        assertEquals(1, potatoes.getCount());
        // The first sound played is the skillet's add-food sound.
        assertEquals(ModSounds.BLOCK_SKILLET_ADD_FOOD.get(), Host.level().getPlayedSounds().get(0));
        // Stirred every 80 ticks (the stir time) and served at 190: both perfect (180..220).
        Host.tick(80);
        click(player, pan, ItemStack.EMPTY);
        Host.tick(80);
        click(player, pan, ItemStack.EMPTY);
        Host.tick(30);
        ItemStack bowls = new ItemStack(Items.BOWL, 2);
        // Two bowls go in, and only one is used for the single serving.
        click(player, pan, bowls);

        assertEquals(1, bowls.getCount());
        assertTrue(dishAt(Host.level(), pan).isEmpty());
        ItemStack dish = TestWorld.dishOf(player);
        var food = dish.get(FADataComponents.DISH_FOOD.get());
        assertEquals(List.of(1f, 1f), List.of(food.quality(), food.entries().get(1).preCookQuality()));
        assertEquals(190f, food.entries().get(0).cookProgress());
        // Both entries carry the 'hearty' synergy name.
        assertEquals(List.of(List.of("hearty"), List.of("hearty")), food.synergyNames());
        // The display item is baked potato, which is both the potato's smelting result and the
        // listed candidate.
        assertEquals(ResourceLocation.parse("minecraft:baked_potato"), food.displayItem());
        assertTrue(food.container().is(Items.BOWL));
        // One serving: potato 1 + 1 and carrot 3, times 2.5; saturation 0.6 + 3.6, times 2.
        assertEquals(1, food.totalServings());
        assertEquals(13, dish.get(DataComponents.FOOD).nutrition());
        assertEquals(8.4f, dish.get(DataComponents.FOOD).saturation(), 1e-4);
        // The carrot's +2 is doubled to 4, and its 100 ticks are scaled by 2.5 to 250.
        var health = ((GiveAttributeEffect) dish.get(FADataComponents.CONSUMABLE_EFFECTS.get()).effects().get(0)).injection();
        assertEquals(List.of(4.0, 250.0), List.of(health.modifier.amount(), (double) health.duration));
        // Serving drops exactly one experience orb worth 1.
        assertEquals(1, Host.level().getEntities().stream().filter(e -> e instanceof ExperienceOrb orb && orb.getValue() == 1).count());
        // The last sound played is the cutting board's remove sound.
        assertEquals(ModSounds.BLOCK_CUTTING_BOARD_REMOVE.get(), Host.level().getPlayedSounds().getLast());
    }

    @Test
    void theShovelMergingFullPansOtherItemsAndFlushing() {
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir, "data/test/recipe/egg.json", """
                {"type": "minecraft:campfire_cooking", "ingredient": {"item": "minecraft:egg"}, "result": {"id": "minecraft:bread"}}"""));
        BlockPos pan = TestWorld.skilletOn(player, new BlockPos(2, 64, 0), Blocks.CAMPFIRE);
        // Farmer's Delight's own cooking is kept out.
        ItemStack egg = new ItemStack(Items.EGG);
        // The pack gives eggs a campfire recipe, yet the click leaves the egg count at 1.
        click(player, pan, egg);
        assertEquals(1, egg.getCount());

        click(player, pan, new ItemStack(Items.POTATO));
        click(player, pan, new ItemStack(Items.CARROT));
        // Selecting index 1, the carrot, decides which entry the shovel stirs. After the ticks,
        // the carrot's last stir time is 10 while the potato's stays 0.
        PacketDistributor.sendToServer(new SelectIngredientPayload(1));
        Host.tick(10);
        click(player, pan, new ItemStack(Items.WOODEN_SHOVEL));
        assertEquals(List.of(0L, 10L), dishAt(Host.level(), pan).entries().stream().map(DishData.Entry::lastStirTime).toList());

        // Lowering the cap to 2 makes the two-ingredient pan full, so the apple is refused and the
        // player is told why.
        FAConfig.COOKING_MAX_INGREDIENTS.set(2);
        ItemStack apple = new ItemStack(Items.APPLE);
        click(player, pan, apple);
        assertEquals(1, apple.getCount());
        assertEquals("The skillet is full", player.getMessages().getLast().getString());
        // With sticks in both hands, the click is refused as something that can't be cooked.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));
        click(player, pan, new ItemStack(Items.STICK));
        assertEquals("That can't be cooked in a skillet", player.getMessages().getLast().getString());

        // The bowl is filled from the pan, and that served dish is then clicked back in. The dish
        // stack empties, the bowl returns to the inventory, and the pan holds 2 entries again.
        click(player, pan, new ItemStack(Items.BOWL));
        ItemStack served = TestWorld.dishOf(player);
        click(player, pan, served);
        assertTrue(served.isEmpty());
        assertEquals(1, player.getInventory().countItem(Items.BOWL));
        assertEquals(2, dishAt(Host.level(), pan).entries().size());
        // Sneaking with both hands empty flushes the pan.
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        click(player, pan, ItemStack.EMPTY);
        assertTrue(dishAt(Host.level(), pan).isEmpty());
        assertEquals("You empty the skillet", player.getMessages().getLast().getString());
    }

    @Test
    void theDishCooksWithTheHeatBelowAndStaysWithTheSkillet() {
        ServerPlayer player = TestWorld.start();
        BlockPos pan = TestWorld.skilletOn(player, new BlockPos(2, 64, 0), Blocks.LAVA);
        click(player, pan, new ItemStack(Items.POTATO));
        // Folded at 200 ticks: 200 at 1.5, plus the 120 unstirred ticks past the stir time at 1.5 again.
        Host.tick(199);
        // Progress stays at 0 until the fold at tick 200.
        assertEquals(0f, cook(dishAt(Host.level(), pan)));
        Host.tick(1);
        // The fold adds 200 x 1.5 + 120 x 1.5 = 480.
        assertEquals(480f, cook(dishAt(Host.level(), pan)));
        // The client's skillet got it through the block entity's save and load.
        assertEquals(480f, cook(dishAt(Host.client().level, pan)));

        // Waterlogging drops the active multiplier to 0, and after 50 more ticks progress has
        // risen by only 3.
        Host.level().setBlockAndUpdate(pan, Host.level().getBlockState(pan).setValue(BlockStateProperties.WATERLOGGED, true));
        Host.tick(50);
        assertEquals(0f, dishAt(Host.level(), pan).activeMultiplier());
        assertEquals(483f, cook(dishAt(Host.level(), pan)));

        // The dish comes back in the dropped item's DISH_COOKING component, and the drop is taken
        // as the last entity in the level.
        Host.breakBlock(player, pan);
        ItemStack dropped = ((ItemEntity) Host.level().getEntities().getLast()).getItem();
        assertEquals(483f, cook(dropped.get(FADataComponents.DISH_COOKING.get())));
        // Slot 0 is the hand skilletOn uses, so it places this dropped skillet rather than a new
        // one, and the new pan keeps 483.
        player.getInventory().setItem(0, dropped);
        BlockPos again = TestWorld.skilletOn(player, new BlockPos(5, 64, 0), Blocks.CAMPFIRE);
        assertEquals(483f, cook(dishAt(Host.level(), again)));
    }
}
