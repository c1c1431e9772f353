package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.DishFoodData;
import com.alviza.foodattributes.cooking.SelectIngredientPayload;
import com.alviza.foodattributes.effect.GiveAttributeEffect;
import com.alviza.foodattributes.registry.FADataComponents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import vectorwing.farmersdelight.common.block.entity.SkilletBlockEntity;
import vectorwing.farmersdelight.common.registry.ModSounds;

class PlacedSkilletTest {
    @TempDir
    Path dir;

    @Test
    void aPlacedSkilletCooksWhatIsAddedAndServesItIntoABowl() {
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir,
                "data/test/attributesetter/item/carrot.json", """
                        {"items": "minecraft:carrot", "operation": "food_attribute",
                         "attribute": "minecraft:generic.max_health", "value": 2, "duration": 100}""",
                "data/test/foodattributes/synergy/hearty.json", """
                        {"target": "minecraft:potato", "with": ["minecraft:carrot"], "effects": {"nutrition_add": 1}, "name": "hearty"}""",
                "data/test/foodattributes/dish_texture/t.json", "{\"candidates\": [\"minecraft:baked_potato\"]}",
                "data/test/recipe/baked_potato.json", """
                        {"type": "minecraft:smelting", "ingredient": {"item": "minecraft:potato"}, "result": {"id": "minecraft:baked_potato"}}"""));
        BlockPos pan = TestWorld.skilletOn(player, new BlockPos(2, 64, 0), Blocks.CAMPFIRE);

        ItemStack potatoes = new ItemStack(Items.POTATO, 2);
        TestWorld.click(player, pan, potatoes);
        TestWorld.click(player, pan, new ItemStack(Items.CARROT));
        assertEquals(1, potatoes.getCount());
        assertEquals(ModSounds.BLOCK_SKILLET_ADD_FOOD.get(), Host.level().getPlayedSounds().get(0));
        // Stirred every 80 ticks (the potato's stir time) and served at 190 ticks: both perfect (180..220).
        for (int ticks : new int[] {80, 80}) {
            Host.tick(ticks);
            TestWorld.click(player, pan, ItemStack.EMPTY);
        }
        Host.tick(30);
        ItemStack bowls = new ItemStack(Items.BOWL, 2);
        TestWorld.click(player, pan, bowls);

        assertEquals(1, bowls.getCount());
        assertTrue(TestWorld.dishAt(Host.level(), pan).isEmpty());
        ItemStack dish = TestWorld.dishOf(player);
        DishFoodData food = dish.get(FADataComponents.DISH_FOOD.get());
        assertEquals(1f, food.quality());
        assertEquals(List.of(Items.POTATO, Items.CARROT), food.entries().stream().map(e -> e.stack().getItem()).toList());
        assertEquals(190f, food.entries().get(0).cookProgress());
        assertEquals(1, food.totalServings());
        assertEquals(List.of(List.of("hearty"), List.of("hearty")), food.synergyNames());
        assertEquals(ResourceLocation.parse("minecraft:baked_potato"), food.displayItem());
        assertTrue(ItemStack.isSameItemSameComponents(new ItemStack(Items.BOWL), food.container()));
        // Potato 1 + 1 (synergy) and carrot 3, times 2.5; saturation 0.6 + 3.6, times 2.
        assertEquals(13, dish.get(DataComponents.FOOD).nutrition());
        assertEquals(8.4f, dish.get(DataComponents.FOOD).saturation(), 1e-4);
        GiveAttributeEffect health = (GiveAttributeEffect) dish.get(FADataComponents.CONSUMABLE_EFFECTS.get()).effects().get(0);
        assertEquals(Attributes.MAX_HEALTH, health.injection().attribute);
        assertEquals(4.0, health.injection().modifier.amount());
        assertEquals(250L, health.injection().duration);
        assertEquals(1, Host.level().getEntities().stream().filter(e -> e instanceof ExperienceOrb orb && orb.getValue() == 1).count());
        assertEquals(ModSounds.BLOCK_CUTTING_BOARD_REMOVE.get(), Host.level().getPlayedSounds().getLast());
    }

    private static String lastMessage(ServerPlayer player) {
        return player.getMessages().getLast().getString();
    }

    @Test
    void theShovelMergingFullPansOtherItemsAndFlushing() {
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir, "data/test/recipe/egg.json", """
                {"type": "minecraft:campfire_cooking", "ingredient": {"item": "minecraft:egg"}, "result": {"id": "minecraft:bread"}, "cookingtime": 5}"""));
        BlockPos pan = TestWorld.skilletOn(player, new BlockPos(2, 64, 0), Blocks.CAMPFIRE);
        var skillet = (SkilletBlockEntity) Host.level().getBlockEntity(pan);
        // Farmer's Delight's own cooking is kept out while the system is on.
        ItemStack eggs = new ItemStack(Items.EGG, 2);
        TestWorld.click(player, pan, eggs);
        assertEquals(2, eggs.getCount());
        FAConfig.COOKING_SYSTEM_ENABLED.set(false);
        TestWorld.click(player, pan, eggs);
        FAConfig.COOKING_SYSTEM_ENABLED.set(true);
        Host.tick(10);
        assertEquals(2, skillet.getStoredStack().getCount());
        assertEquals(List.of(player), Host.level().getEntities());

        TestWorld.click(player, pan, new ItemStack(Items.POTATO));
        TestWorld.click(player, pan, new ItemStack(Items.CARROT));
        PacketDistributor.sendToServer(new SelectIngredientPayload(1));
        Host.tick(10);
        TestWorld.click(player, pan, new ItemStack(Items.WOODEN_SHOVEL));
        DishData dish = TestWorld.dishAt(Host.level(), pan);
        assertEquals(List.of(10L, 20L), dish.entries().stream().map(DishData.Entry::lastStirTime).toList());

        FAConfig.COOKING_MAX_INGREDIENTS.set(2);
        ItemStack apple = new ItemStack(Items.APPLE);
        TestWorld.click(player, pan, apple);
        assertEquals(1, apple.getCount());
        assertEquals("The skillet is full", lastMessage(player));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));
        TestWorld.click(player, pan, new ItemStack(Items.STICK));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        assertEquals("That can't be cooked in a skillet", lastMessage(player));

        TestWorld.click(player, pan, new ItemStack(Items.BOWL));
        ItemStack served = TestWorld.dishOf(player);
        TestWorld.click(player, pan, served);
        assertTrue(served.isEmpty());
        assertEquals(1, player.getInventory().countItem(Items.BOWL));
        assertEquals(2, TestWorld.dishAt(Host.level(), pan).entries().size());

        player.setShiftKeyDown(true);
        TestWorld.click(player, pan, ItemStack.EMPTY);
        assertTrue(TestWorld.dishAt(Host.level(), pan).isEmpty());
        assertEquals("You empty the skillet", lastMessage(player));
    }

    @Test
    void theDishCooksWithTheHeatBelowAndStaysWithTheSkillet() {
        ServerPlayer player = TestWorld.start();
        BlockPos pan = TestWorld.skilletOn(player, new BlockPos(2, 64, 0), Blocks.LAVA);
        TestWorld.click(player, pan, new ItemStack(Items.POTATO));
        // Folded at 200 ticks: 200 at 1.5, plus the 120 unstirred ticks past the stir time at 1.5 again.
        Host.tick(199);
        assertEquals(0f, TestWorld.dishAt(Host.level(), pan).entries().get(0).cookProgress());
        Host.tick(1);
        DishData dish = TestWorld.dishAt(Host.level(), pan);
        assertEquals(480f, dish.entries().get(0).cookProgress());
        // The client's skillet got it through the block entity's save and load.
        assertEquals(480f, TestWorld.dishAt(Host.client().level, pan).entries().get(0).cookProgress());

        Host.level().setBlockAndUpdate(pan, Host.level().getBlockState(pan).setValue(BlockStateProperties.WATERLOGGED, true));
        Host.tick(50);
        dish = TestWorld.dishAt(Host.level(), pan);
        assertEquals(0f, dish.activeMultiplier());
        assertEquals(483f, dish.entries().get(0).cookProgress());

        Host.breakBlock(player, pan);
        ItemStack dropped = ((ItemEntity) Host.level().getEntities().getLast()).getItem();
        assertEquals(483f, dropped.get(FADataComponents.DISH_COOKING.get()).entries().get(0).cookProgress());
        player.setItemInHand(InteractionHand.MAIN_HAND, dropped);
        Host.level().setBlockAndUpdate(new BlockPos(5, 64, 0), Blocks.CAMPFIRE.defaultBlockState());
        Host.useItemOn(player, InteractionHand.MAIN_HAND, new BlockPos(5, 64, 0), Direction.UP);
        assertEquals(483f, TestWorld.dishAt(Host.level(), new BlockPos(5, 65, 0)).entries().get(0).cookProgress());
        Host.tick(1);
        assertEquals(1f, TestWorld.dishAt(Host.level(), new BlockPos(5, 65, 0)).activeMultiplier());
    }
}
