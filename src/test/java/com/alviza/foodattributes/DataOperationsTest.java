/*
 * Checks how attributesetter item data files build and remove consumable effects, read back from
 * each item's CONSUMABLE_EFFECTS component. The first test loads three files, which apply in
 * file-name order, to show which removal operations take one effect by id and which take every
 * effect. The second writes one bread entry per operation name and checks the effect type each
 * builds. It covers aliases, fields left out, an unknown name that builds nothing, and repeated
 * operations that replace an earlier entry in place.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alviza.foodattributes.effect.ConsumableEffect;
import com.alviza.foodattributes.effect.ConsumableEffects;
import com.alviza.foodattributes.effect.LifestealOnHit;
import com.alviza.foodattributes.effect.MobEffectOnHit;
import com.alviza.foodattributes.registry.FADataComponents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataOperationsTest {
    @TempDir
    Path dir;

    private static List<ConsumableEffect> effects(Item item) {
        // Returns null rather than an empty list when the item has no CONSUMABLE_EFFECTS
        // component; the removal test relies on this.
        ConsumableEffects effects = item.components().get(FADataComponents.CONSUMABLE_EFFECTS.get());
        return effects == null ? null : effects.effects();
    }

    private static List<String> ids(Item item) {
        // Gives effect ids in stored order. It is only called on items known to have effects,
        // since effects can return null.
        return effects(item).stream().map(e -> e.id().toString()).toList();
    }

    private static String attribute(String items, String id) {
        // Builds one food_attribute entry giving 1 armor for 20 ticks. items may be an item id or
        // a tag written with #.
        return "{\"items\": \"" + items + "\", \"operation\": \"food_attribute\", \"attribute\": \"minecraft:generic.armor\","
                + " \"value\": 1, \"duration\": 20, \"modifier_id\": \"" + id + "\"}";
    }

    @Test
    void removalsTakeOneEffectOrAllInDataPackOrder() {
        // a_add gives bread four effects, the foods tag one, and carrot one. b_remove then strips
        // them, and c_again adds an effect to carrot after its removal.
        TestWorld.start(TestWorld.pack(dir,
                "data/test/attributesetter/item/a_add.json", "[" + String.join(",",
                        attribute("minecraft:bread", "test:a"), attribute("minecraft:bread", "test:b"),
                        attribute("minecraft:bread", "test:c"), attribute("minecraft:bread", "test:d"),
                        attribute("#test:foods", "test:e"), attribute("minecraft:carrot", "test:f")) + "]",
                "data/test/attributesetter/item/b_remove.json", """
                        [{"items": "minecraft:bread", "operation": "food_attribute_remove", "modifier_id": "test:a"},
                         {"items": "minecraft:bread", "operation": "food_remove", "id": "test:b"},
                         {"items": "minecraft:bread", "operation": "food_removal", "modifier_id": "test:c"},
                         {"items": "minecraft:bread", "operation": "food_removal"},
                         {"items": "minecraft:apple", "operation": "remove_food_attribute"},
                         {"items": "minecraft:potato", "shorthand": "nofoodattributes"},
                         {"items": "minecraft:beef", "shorthand": "nofoodattribute"},
                         {"items": "minecraft:carrot", "operation": "food_attributes_remove"}]""",
                "data/test/attributesetter/item/c_again.json", "[" + attribute("minecraft:carrot", "test:g") + "]",
                "data/test/tags/item/foods.json", "{\"values\": [\"minecraft:apple\", \"minecraft:potato\", \"minecraft:beef\"]}"));

        // test:a, test:b and test:c are each taken by id, under three operation names and with
        // either id or modifier_id as the key. test:d remains after the fourth bread entry, which
        // names no id.
        assertEquals(List.of("test:d"), ids(Items.BREAD));
        // Apple, potato and beef got test:e through the tag. remove_food_attribute with no id and
        // both shorthands strip it, leaving no component at all.
        assertNull(effects(Items.APPLE));
        assertNull(effects(Items.POTATO));
        assertNull(effects(Items.BEEF));
        // food_attributes_remove clears carrot's test:f, and the later file then adds test:g.
        assertEquals(List.of("test:g"), ids(Items.CARROT));
    }

    @Test
    void everyEffectOperationBuildsItsEffectThroughTheCodec() {
        // Each row is an operation name plus the extra JSON fields for that entry; an empty second
        // cell adds no fields.
        String[][] operations = {
                {"give_mob_effect", "\"id\": \"test:1\", \"effect\": \"minecraft:speed\""},
                {"mob_effect", "\"id\": \"test:2\", \"effect\": \"minecraft:speed\""},
                {"mob_effect_on_hit", "\"id\": \"test:3\", \"effect\": \"minecraft:poison\""},
                {"on_hit_effect", "\"id\": \"test:4\", \"effect\": \"minecraft:poison\""},
                {"on_hit_fire", ""}, {"on_hit_frost", ""},
                {"on_hit_lightning", "\"id\": \"test:5\", \"chance\": 0.5"},
                {"mob_effect_cloud_on_hit", "\"id\": \"test:6\", \"effect\": \"minecraft:poison\", \"radius\": 2"},
                {"on_hit_mob_effect_cloud", "\"id\": \"test:7\", \"effect\": \"minecraft:poison\", \"radius\": 2"},
                {"on_hit_venom_cloud", "\"id\": \"test:8\", \"effect\": \"minecraft:poison\", \"radius\": 2"},
                {"on_hit_lifesteal", "\"fraction\": 0.2"}, {"on_hit_leech", "\"hunger\": 1"},
                {"on_hit_absorption", "\"amount\": 1"}, {"on_hit_execute", "\"fraction\": 0.5"},
                {"on_hit_giant_slayer", "\"fraction\": 0.5"}, {"on_hit_momentum", "\"fraction\": 0.5"},
                {"on_hit_smite", "\"fraction\": 0.5"}, {"on_hit_disarm", ""},
                {"on_hit_damage", "\"id\": \"test:9\", \"amount\": 1"}, {"damage_on_hit", "\"id\": \"test:10\", \"amount\": 1"},
                {"on_hit_modify_damage", "\"id\": \"test:11\""}, {"modify_damage_on_hit", "\"id\": \"test:12\""},
                {"on_attacked_mob_effect", "\"id\": \"test:13\", \"effect\": \"minecraft:weakness\""},
                {"on_attacked_effect", "\"id\": \"test:14\", \"effect\": \"minecraft:weakness\""},
                {"on_attacked_fire", "\"fire_duration\": 3"}, {"on_attacked_knockback", "\"strength\": 1"},
                {"on_attacked_modify_damage", "\"id\": \"test:15\""}, {"modify_damage_on_attacked", "\"id\": \"test:16\""},
                {"on_hit_smite", ""}, {"no_such_operation", ""},
                {"on_hit_lifesteal", "\"fraction\": 0.7"}};
        StringBuilder entries = new StringBuilder("[");
        for (String[] op : operations) {
            // Puts a comma before every entry but the first, so the array stays valid JSON.
            if (entries.length() > 1) entries.append(',');
            entries.append("{\"items\": \"minecraft:bread\", \"operation\": \"").append(op[0]).append('"')
                    .append(op[1].isEmpty() ? "" : ", " + op[1]).append('}');
        }
        TestWorld.start(TestWorld.pack(dir, "data/test/attributesetter/item/all.json", entries.append(']').toString()));

        List<ConsumableEffect> effects = effects(Items.BREAD);
        List<String> types = effects.stream().map(e -> e.typeId().getPath()).toList();
        // Aliases share one type name, so give_mob_effect appears twice and the cloud type three
        // times. no_such_operation builds nothing, and the second on_hit_smite and
        // on_hit_lifesteal add no new entries.
        assertEquals(List.of("give_mob_effect", "give_mob_effect", "mob_effect_on_hit", "mob_effect_on_hit", "on_hit_fire",
                "on_hit_frost", "on_hit_lightning", "mob_effect_cloud_on_hit", "mob_effect_cloud_on_hit", "mob_effect_cloud_on_hit",
                "on_hit_lifesteal", "on_hit_leech", "on_hit_absorption", "on_hit_execute", "on_hit_giant_slayer", "on_hit_momentum",
                "on_hit_smite", "on_hit_disarm", "on_hit_damage", "on_hit_damage", "on_hit_modify_damage", "on_hit_modify_damage",
                "on_attacked_mob_effect", "on_attacked_mob_effect", "on_attacked_fire", "on_attacked_knockback",
                "on_attacked_modify_damage", "on_attacked_modify_damage"), types);
        MobEffectOnHit onHit = (MobEffectOnHit) effects.get(2);
        // The entry gave only an id and an effect; the other fields come back as 0, 100, 1.0f,
        // 1200 and 0.
        assertEquals(new MobEffectOnHit(onHit.id(), MobEffects.POISON, 0, 100, 1.0f, 1200L, 0L), onHit);
        // The lifesteal stays at index 10, where the first lifesteal row put it, but carries the
        // later row's fraction of 0.7.
        assertEquals(0.7, ((LifestealOnHit) effects.get(10)).fraction());
    }
}
