/*
 * Checks that items made from recipes inherit the consumable effects of their inputs. Shapeless
 * crafting, a furnace, a campfire and the JEI preview are all covered. Each test starts from a
 * fresh world in which beef, carrot and golden apple carry entries, alongside crafting and cooking
 * recipes. Crafted results gather their inputs' entries unless the result has its own. A result
 * takes one input's cooking config only when the match is unambiguous. Smelted results are scaled
 * by the smelting multiplier. JEI tooltips predict the same effects.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.effect.ConsumableEffect;
import com.alviza.foodattributes.effect.GiveAttributeEffect;
import com.alviza.foodattributes.jei.JeiRecipePreview;
import com.alviza.foodattributes.registry.FADataComponents;

import java.nio.file.Path;
import java.util.List;

import mezz.jei.library.StandinJei;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ClientFrame;
import standin.Host;

class InheritanceTest {
    @TempDir
    Path dir;
    /**
     * A new player is set for every test by start().
     */
    ServerPlayer player;

    /**
     * Builds shapeless recipe JSON with comma-separated item ingredients.
     */
    private static String shapeless(String result, String... ingredients) {
        StringBuilder list = new StringBuilder();
        for (String ingredient : ingredients) list.append(list.isEmpty() ? "" : ",").append("{\"item\": \"").append(ingredient).append("\"}");
        return "{\"type\": \"minecraft:crafting_shapeless\", \"ingredients\": [" + list + "], \"result\": {\"id\": \"" + result + "\"}}";
    }

    /**
     * Cooks beef into cooked beef in 10 ticks, so the 12 ticks below are enough.
     */
    private static String cooking(String type) {
        return "{\"type\": \"" + type + "\", \"ingredient\": {\"item\": \"minecraft:beef\"}, \"result\": {\"id\": \"minecraft:cooked_beef\"}, \"cookingtime\": 10}";
    }

    @BeforeEach
    void start() {
        player = TestWorld.start(TestWorld.pack(dir,
                "data/test/attributesetter/item/effects.json", """
                        [{"items": "minecraft:beef", "operation": "food_attribute", "attribute": "minecraft:generic.armor",
                          "value": 1, "duration": 160, "modifier_id": "test:a"},
                         {"items": "minecraft:carrot", "operation": "food_attribute", "attribute": "minecraft:generic.armor",
                          "value": 3, "duration": 160, "modifier_id": "test:a"},
                         {"items": "minecraft:carrot", "operation": "give_mob_effect", "id": "test:b", "effect": "minecraft:speed"},
                         {"items": "minecraft:golden_apple", "operation": "give_mob_effect", "id": "test:own", "effect": "minecraft:speed"}]""",
                "data/test/recipe/stew.json", shapeless("minecraft:mushroom_stew", "minecraft:beef", "minecraft:carrot"),
                "data/test/recipe/plain.json", shapeless("minecraft:cooked_chicken", "minecraft:sugar", "minecraft:wheat"),
                "data/test/recipe/golden.json", shapeless("minecraft:golden_apple", "minecraft:beef", "minecraft:stick"),
                "data/test/recipe/baked.json", shapeless("minecraft:baked_potato", "minecraft:potato", "minecraft:sugar"),
                "data/test/recipe/ambiguous.json", shapeless("minecraft:baked_potato", "minecraft:potato", "minecraft:carrot", "minecraft:sugar"),
                "data/test/recipe/smelt.json", cooking("minecraft:smelting"),
                "data/test/recipe/campfire.json", cooking("minecraft:campfire_cooking")));
    }

    /**
     * Returns null when the stack has no effects component.
     */
    private static List<ConsumableEffect> effects(ItemStack stack) {
        var effects = stack.get(FADataComponents.CONSUMABLE_EFFECTS.get());
        return effects == null ? null : effects.effects();
    }

    /**
     * The first effect is assumed to be the armor modifier.
     */
    private static GiveAttributeEffect armor(ItemStack stack) {
        return (GiveAttributeEffect) effects(stack).get(0);
    }

    @Test
    void craftedResultsInheritTheirInputsEffectsAndOneCookingConfig() {
        ItemStack beef = new ItemStack(Items.BEEF, 2);
        // Only one of the two beef is used.
        ItemStack stew = Host.craft(player, beef, new ItemStack(Items.CARROT));
        assertEquals(1, beef.getCount());
        assertEquals(List.of("test:a", "test:b"), effects(stew).stream().map(e -> e.id().toString()).toList());
        // Beef and carrot both use modifier id test:a. The stew keeps a single entry, with the
        // carrot's amount of 3.
        assertEquals(3.0, armor(stew).injection().modifier.amount());
        // Crafting keeps the 160-tick duration unchanged.
        assertEquals(160, armor(stew).injection().duration);

        // Inputs without entries give the result no component at all.
        assertNull(effects(Host.craft(player, new ItemStack(Items.SUGAR), new ItemStack(Items.WHEAT))));
        // The golden apple keeps only its own entry, and the beef's entry is not added.
        assertEquals(List.of("test:own"), effects(Host.craft(player, new ItemStack(Items.BEEF), new ItemStack(Items.STICK)))
                .stream().map(e -> e.id().toString()).toList());

        ItemStack baked = Host.craft(player, new ItemStack(Items.POTATO), new ItemStack(Items.SUGAR));
        // The very object from the potato's config is carried over.
        assertSame(CookingConfigs.ingredientFor(new ItemStack(Items.POTATO)), baked.get(FADataComponents.INHERITED_INGREDIENT.get()));
        // Adding the carrot makes the match ambiguous, so no config is inherited.
        assertFalse(Host.craft(player, new ItemStack(Items.POTATO), new ItemStack(Items.CARROT), new ItemStack(Items.SUGAR))
                .has(FADataComponents.INHERITED_INGREDIENT.get()));
    }

    @Test
    void furnaceAndCampfireResultsInheritWithTheSmeltingMultipliers() {
        BlockPos furnacePos = new BlockPos(4, 64, 0);
        Host.level().setBlockAndUpdate(furnacePos, Blocks.FURNACE.defaultBlockState());
        var furnace = (AbstractFurnaceBlockEntity) Host.level().getBlockEntity(furnacePos);
        furnace.setItem(AbstractFurnaceBlockEntity.SLOT_INPUT, new ItemStack(Items.BEEF));
        furnace.setItem(AbstractFurnaceBlockEntity.SLOT_FUEL, new ItemStack(Items.COAL));
        Host.tick(12);
        ItemStack smelted = furnace.getItem(AbstractFurnaceBlockEntity.SLOT_RESULT);
        // With the default smelting multiplier of 1.25, an amount of 1 becomes 1.25 and 160 ticks
        // becomes 200.
        assertEquals(1.25, armor(smelted).injection().modifier.amount(), 1e-9);
        assertEquals(200, armor(smelted).injection().duration);

        BlockPos campfirePos = new BlockPos(-4, 64, 0);
        Host.level().setBlockAndUpdate(campfirePos, Blocks.CAMPFIRE.defaultBlockState());
        // Set before the campfire cooks, so the same beef entry becomes 2.0.
        FAConfig.SMELTING_MULTIPLIER.set(2.0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BEEF));
        Host.useItemOn(player, InteractionHand.MAIN_HAND, campfirePos, Direction.UP);
        Host.tick(12);
        // The campfire drops the cooked beef as an item entity, found within 10 blocks of the
        // player.
        ItemEntity dropped = Host.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(10), e -> true).get(0);
        assertEquals(2.0, armor(dropped.getItem()).injection().modifier.amount(), 1e-9);
    }

    @Test
    void jeiShowsThePredictedEffectsInTheResultsTooltip() {
        ItemStack stew = StandinJei.show(ResourceLocation.parse("test:stew")).get(0);
        List<String> lines = ClientFrame.tooltip(stew).stream().map(Component::getString).toList();
        // 160 ticks times 2.5 is 400 ticks, which shows as 20s.
        assertTrue(lines.contains("+3 Armor (20s)"), lines.toString());
        assertTrue(lines.contains("Gives Speed (75s)"), lines.toString());

        ItemStack steak = StandinJei.show(ResourceLocation.parse("test:smelt")).get(0);
        // The smelting preview shows the furnace numbers: 1.25, and 200 ticks times 2.5, which
        // shows as 25s.
        assertTrue(ClientFrame.tooltip(steak).stream().map(Component::getString).toList().contains("+1.25 Armor (25s)"));

        // The golden apple recipe, whose result has its own entry, gets no preview.
        assertNull(JeiRecipePreview.get(StandinJei.show(ResourceLocation.parse("test:golden")).get(0)));
        var cutting = StandinJei.getRecipeType(ResourceLocation.parse("farmersdelight:cutting")).orElseThrow();
        ItemStack cut = StandinJei.show(cutting, List.of(new ItemStack(Items.BEEF)), List.of(new ItemStack(Items.COOKED_CHICKEN))).get(0);
        // The cutting preview keeps the beef's amount of 1.0, with no smelting multiplier.
        assertEquals(1.0, ((GiveAttributeEffect) JeiRecipePreview.get(cut).get(0)).injection().modifier.amount());
    }
}
