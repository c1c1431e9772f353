/*
 * Checks that cooking data (heat sources, ingredient entries, synergies and dish textures) loads
 * from data packs alongside the mod's own data and reaches the client, and that turning the
 * cooking system off stops loading on reload. modeOf reads an item's cook mode from
 * CookingConfigs, or null when no ingredient entry matches the stack.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.cooking.CookMode;
import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.cooking.TimeRange;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class CookingDataTest {
    @TempDir
    Path dir;

    private static CookMode modeOf(Item item) {
        var cfg = CookingConfigs.ingredientFor(new ItemStack(item));
        return cfg == null ? null : cfg.mode();
    }

    @Test
    void cookingDataLoadsFromPacksAndSyncsToTheClient() {
        // The pack adds magma as a source of 2, two ingredient files (a.json sorts before b.json),
        // one synergy and one texture candidate; nothere:x and nothere:y name unregistered items.
        TestWorld.start(TestWorld.pack(dir,
                "data/test/foodattributes/cooking_source/heat.json", "{\"block\": \"minecraft:magma_block\", \"multiplier\": 2}",
                "data/test/foodattributes/cooking_ingredient/b.json", "{\"ingredient\": \"minecraft:cooked_beef\", \"mode\": \"sided\"}",
                "data/test/foodattributes/cooking_ingredient/a.json", """
                        [{"ingredient": ["minecraft:cooked_beef", "nothere:x"], "cook_time": {"min": 100, "max": 100}},
                         {"ingredient": "nothere:y"}]""",
                "data/test/foodattributes/synergy/s.json", "{\"target\": \"minecraft:potato\", \"effects\": {}}",
                "data/test/foodattributes/dish_texture/t.json", "{\"candidates\": [\"minecraft:baked_potato\"]}"));

        // The mod's own data: heat sources (a campfire only when lit) and stir, sided and none ingredients.
        assertEquals(List.of(1f, 0f, 1.5f, 2f), List.of(CookingConfigs.sourceMultiplier(Blocks.CAMPFIRE.defaultBlockState()),
                CookingConfigs.sourceMultiplier(Blocks.CAMPFIRE.defaultBlockState().setValue(BlockStateProperties.LIT, false)),
                CookingConfigs.sourceMultiplier(Blocks.LAVA.defaultBlockState()), CookingConfigs.sourceMultiplier(Blocks.MAGMA_BLOCK.defaultBlockState())));
        assertEquals(List.of(CookMode.STIR, CookMode.SIDED, CookMode.NONE), List.of(modeOf(Items.POTATO), modeOf(Items.BEEF), modeOf(Items.APPLE)));
        // Files in sorted order, the first match wins; unknown items are skipped. The client got them
        // through ConfigPayload, an exact range included.
        assertEquals(CookMode.STIR, modeOf(Items.COOKED_BEEF));
        // Cooked beef takes a.json's entry, not b.json's sided one; the range 100 to 100 arrives
        // intact.
        assertEquals(new TimeRange(100, 100), CookingConfigs.ingredientFor(new ItemStack(Items.COOKED_BEEF)).cookTime());
        // Six ingredient entries in all; nothere:y adds none.
        assertEquals(6, CookingConfigs.ingredients().size());
        assertEquals(1, CookingConfigs.synergies().size());
        // The texture candidates hold only the pack's baked potato.
        assertEquals(List.of(ResourceLocation.parse("minecraft:baked_potato")), CookingConfigs.textureCandidates());

        // Switched off: no loader runs on reload, and the client is told.
        FAConfig.COOKING_SYSTEM_ENABLED.set(false);
        // c.json, written while cooking is off, maps wheat; it must not load until the system is
        // back on.
        TestWorld.pack(dir, "data/test/foodattributes/cooking_ingredient/c.json", "{\"ingredient\": \"minecraft:wheat\"}");
        Host.reload();
        assertFalse(CookingConfigs.isEnabled());
        // Wheat has no entry although c.json exists, since no loader ran.
        assertEquals(null, modeOf(Items.WHEAT));
        FAConfig.COOKING_SYSTEM_ENABLED.set(true);
        Host.reload();
        assertTrue(CookingConfigs.isEnabled());
        // Back on, a reload loads c.json and wheat reads STIR.
        assertEquals(CookMode.STIR, modeOf(Items.WHEAT));
    }
}
