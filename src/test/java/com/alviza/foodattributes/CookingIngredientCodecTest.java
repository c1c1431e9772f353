/*
 * Checks how CookingIngredient.CODEC reads JSON into cooking ingredients. Every case goes through
 * parse, which wraps JSON ops in RegistryOps built from Host's registry access, so item ids
 * resolve against the loaded registries. Host.boot must run before any parse, and the BeforeAll
 * hook makes sure it does.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.cooking.CookMode;
import com.alviza.foodattributes.cooking.CookingIngredient;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class CookingIngredientCodecTest {

    @BeforeAll
    static void boot() {
        Host.boot();
    }

    /**
     * Returns the DataResult instead of throwing, so the failure case can read its error message;
     * without the RegistryOps wrapper, item ids could not be looked up.
     */
    private static DataResult<CookingIngredient> parse(String json) {
        return CookingIngredient.CODEC.parse(RegistryOps.create(JsonOps.INSTANCE, Host.registryAccess()), JsonParser.parseString(json));
    }

    @Test
    void cookingIngredientsDecodeAsTheModDefinesThem() {
        CookingIngredient sided = parse("{\"ingredient\": \"minecraft:beef\", \"mode\": \"sided\", \"cook_time\": 100}").getOrThrow();
        assertEquals(CookMode.SIDED, sided.mode());
        // A cook_time of 100 decodes to a range of 90 to 110. With no side times given, each side
        // takes the whole cook range, and a sided ingredient has no stir time.
        assertEquals(90f, sided.cookTime().min(), 1e-4);
        assertEquals(110f, sided.cookTime().max(), 1e-4);
        assertEquals(sided.cookTime(), sided.side1Time());
        assertEquals(sided.cookTime(), sided.side2Time());
        assertEquals(0f, sided.stirTime());

        // No mode is given, yet the mode is STIR, with a stir time of 40 derived from cook_time
        // 100. The unknown id in the list is dropped while the potato still matches.
        CookingIngredient stir = parse("{\"ingredient\": [\"minecraft:potato\", \"nothere:missing\"], \"cook_time\": 100}").getOrThrow();
        assertEquals(CookMode.STIR, stir.mode());
        assertEquals(40f, stir.stirTime(), 1e-4);
        assertTrue(stir.ingredient().test(new ItemStack(Items.POTATO)));
        assertFalse(stir.ingredient().test(new ItemStack(Items.CARROT)));

        // When every listed id is unknown, decoding fails, and the error message carries the
        // marker (skipped).
        DataResult<CookingIngredient> unknown = parse("{\"ingredient\": [\"nothere:a\", \"nothere:b\"]}");
        assertTrue(unknown.isError());
        assertTrue(unknown.error().orElseThrow().message().contains("(skipped)"));
    }
}
