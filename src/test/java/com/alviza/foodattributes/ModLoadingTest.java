/*
 * Starts a server with one joined player and checks that the mod's content is visible in the host.
 * That content is the dish item, its fourteen attributes on the player, its data components,
 * attachments and network payloads, a config value, and the item operations it adds to
 * TargetTypes.ITEM. Everything sits in one test method, so the first failed assertion skips every
 * later check.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.attributesetter.TargetTypes;
import com.alviza.attributesetter.selectors.ASSelector;
import com.alviza.foodattributes.cooking.DishItem;
import com.alviza.foodattributes.registry.FAAttributes;
import com.alviza.foodattributes.registry.FAItems;
import com.alviza.foodattributes.setters.ConsumableEffectSetter;
import com.alviza.foodattributes.setters.RemoveFoodAttributeSetter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class ModLoadingTest {

    /**
     * Gson's getAsJsonObject throws when the parsed text is an array or a primitive, so the text
     * must be a JSON object.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    void theModLoadsItsContentIntoTheHost() {
        // The registries and the player's attribute map are read only after the server is running
        // and the player has joined.
        ServerPlayer player = TestWorld.start();

        assertInstanceOf(DishItem.class, FAItems.DISH.get());
        assertEquals(FAItems.DISH.get(), BuiltInRegistries.ITEM.get(FoodAttributes.res("dish")));
        // The registrar is pinned at exactly 14 entries, so adding or removing an attribute means
        // changing this number.
        assertEquals(14, FAAttributes.REGISTRAR.getEntries().size());
        // getAttribute returns null for an attribute the player's type was not given, so each
        // registered attribute must be on the player; the attribute id labels a failure.
        FAAttributes.REGISTRAR.getEntries().forEach(attribute -> assertNotNull(player.getAttribute(attribute), attribute.getId().toString()));
        for (String component : List.of("consumable_effects", "dish_cooking", "dish_food", "inherited_ingredient")) {
            assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(FoodAttributes.res(component)), component);
        }
        for (String attachment : List.of("active_effects", "food_heal_pool", "skillet_selection")) {
            assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.containsKey(FoodAttributes.res(attachment)), attachment);
        }
        for (String payload : List.of("cooking_configs", "select_ingredient", "active_buffs", "intrinsic_effects", "survival_settings")) {
            assertTrue(PayloadRegistrar.REGISTERED.containsKey(FoodAttributes.res(payload)), payload);
        }
        // Later tests rely on this 2.5; for example, a 100-tick duration becomes 250 when a dish
        // is served from the skillet.
        assertEquals(2.5, FAConfig.GLOBAL_DURATION_MULTIPLIER.get());

        // A bare JSON string selects a single item id.
        ASSelector bread = ASSelector.of(JsonParser.parseString("\"minecraft:bread\""));
        // The middle argument is the setter's id string; a 'food_attribute' operation must build a
        // ConsumableEffectSetter.
        assertInstanceOf(ConsumableEffectSetter.class, TargetTypes.ITEM.buildSetter(json(
                "{\"operation\": \"food_attribute\", \"attribute\": \"minecraft:generic.max_health\", \"value\": 1, \"duration\": 20}"), "t", bread));
        assertInstanceOf(RemoveFoodAttributeSetter.class, TargetTypes.ITEM.buildSetter(json("{\"operation\": \"remove_food_attributes\"}"), "t", bread));
        // The shorthand 'nofoodattributes' with an empty body must be rewritten into an object
        // whose operation is 'remove_food_attributes'.
        assertEquals("remove_food_attributes", TargetTypes.ITEM.rewriteShorthand(
                new TargetTypes.Shorthand("nofoodattributes", new JsonObject()), "t").get("operation").getAsString());
        // An unknown operation yields null rather than an exception.
        assertNull(TargetTypes.ITEM.buildSetter(json("{\"operation\": \"no_such_operation\"}"), "t", bread));
        // The mod id must be a valid resource namespace, or tryParse would return null.
        assertNotNull(ResourceLocation.tryParse(FoodAttributes.MODID + ":x"));
    }
}
