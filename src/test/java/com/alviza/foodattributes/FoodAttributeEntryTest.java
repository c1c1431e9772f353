/*
 * Checks how food_attribute entries and their food_inject and food_injection aliases become a
 * GiveAttributeEffect in an item's CONSUMABLE_EFFECTS component. It covers the modifier id, the
 * operation, the id given when none is named, and entries that are dropped. Eating bread then
 * applies a max health modifier scaled by the global multiplier. The modifier lasts until its end
 * tick in the player's injection list.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alviza.foodattributes.effect.GiveAttributeEffect;
import com.alviza.foodattributes.registry.FADataComponents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class FoodAttributeEntryTest {
    @TempDir
    Path dir;

    /**
     * Returns null when the item got no component, and otherwise the first effect.
     */
    private static GiveAttributeEffect effectOf(Item item) {
        var effects = item.components().get(FADataComponents.CONSUMABLE_EFFECTS.get());
        return effects == null ? null : (GiveAttributeEffect) effects.effects().get(0);
    }

    @Test
    void aFoodAttributeEntryGivesEatersATimedModifier() {
        // The bread file holds one object. The aliases file holds an array whose positions matter
        // for the derived id of the carrot entry.
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir,
                "data/test/attributesetter/item/bread.json", """
                        {"items": "minecraft:bread", "operation": "food_attribute",
                         "attribute": "minecraft:generic.max_health", "value": 4, "duration": 600}""",
                "data/test/attributesetter/item/aliases.json", """
                        [{"items": "minecraft:apple", "operation": "food_inject", "attribute": "minecraft:generic.armor",
                          "value": 0.5, "op": "%", "modifier_id": "test:apple_armor", "duration": 100},
                         {"items": "minecraft:carrot", "operation": "food_injection", "attribute": "minecraft:generic.armor",
                          "value": 2, "duration": 100},
                         {"items": "minecraft:potato", "operation": "food_attribute", "attribute": "minecraft:generic.armor", "duration": 100},
                         {"items": "minecraft:beef", "operation": "food_attribute", "attribute": "test:unknown", "value": 1, "duration": 100}]"""));

        GiveAttributeEffect apple = effectOf(Items.APPLE);
        assertEquals(ResourceLocation.parse("test:apple_armor"), apple.id());
        // The "%" op becomes ADD_MULTIPLIED_BASE.
        assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_BASE, apple.injection().modifier.operation());
        // The carrot entry names no modifier_id, so its id is built from the file test/aliases and
        // its index 1 in the array.
        assertEquals(FoodAttributes.res("test/aliases/1"), effectOf(Items.CARROT).id());
        // The potato entry has no value and the beef entry names an attribute that does not exist.
        // Neither leaves any effect on its item.
        assertNull(effectOf(Items.POTATO));
        assertNull(effectOf(Items.BEEF));

        // Set before eating, so the bread's 4 health becomes 4 times 1.5, which is 6.
        FAConfig.GLOBAL_MULTIPLIER.set(1.5);
        TestWorld.hold(player, Items.BREAD);
        assertEquals(20f, player.getMaxHealth());
        Host.eat(player, InteractionHand.MAIN_HAND);
        long eatenAt = Host.level().getGameTime();
        assertEquals(26f, player.getMaxHealth());
        // 600 ticks times the default duration multiplier of 2.5 is 1500. The global multiplier
        // does not scale time.
        assertEquals(eatenAt + 1500, player.as$getInjections().get(0).endTick);
        // One tick before the end tick, the modifier still holds.
        Host.tick(1499);
        assertEquals(26f, player.getMaxHealth());
        Host.tick(1);
        // At the end tick the modifier is removed and the injection list is emptied.
        assertEquals(20f, player.getMaxHealth());
        assertEquals(List.of(), player.as$getInjections());
        // The armor entries were never eaten, so armor stays 0.
        assertEquals(0.0, player.getAttributeValue(Attributes.ARMOR));
    }
}
