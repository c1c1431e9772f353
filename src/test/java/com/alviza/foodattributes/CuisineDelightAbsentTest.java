/*
 * Checks that when cuisinedelight is reported absent, a FoodEatenEvent posted by hand for a
 * score-100 plate gives no armor, even though the pack gives armor to all four of the plate's
 * ingredients.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.xkmc.cuisinedelight.events.FoodEatenEvent;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CuisineDelightAbsentTest {
    @TempDir
    Path dir;

    @Test
    void withoutCuisineDelightItsEventsAreNotListenedTo() {
        // Set before the world starts; the next assertion confirms that the mod list then reports
        // cuisinedelight as not loaded.
        System.setProperty("standin.absentMods", "cuisinedelight");
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir, "data/test/attributesetter/item/effects.json", CuisineDelightTest.EFFECTS));
        assertFalse(ModList.get().isLoaded("cuisinedelight"));
        NeoForge.EVENT_BUS.post(new FoodEatenEvent(player, CuisineDelightTest.plateData(100)));
        assertEquals(0.0, player.getAttributeValue(Attributes.ARMOR));
    }
}
