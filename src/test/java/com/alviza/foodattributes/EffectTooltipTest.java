/*
 * Loads one set of attribute-setter entries and checks the tooltip lines drawn from them. Values
 * and durations are read in words after the global multipliers are applied. Beef lists its entries
 * under "When consumed:". Sugar lists its entry under "As an ingredient:", read after the
 * multipliers are changed at run time. A stick with no entries shows only its name.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ClientFrame;

class EffectTooltipTest {
    @TempDir
    Path dir;

    /**
     * Each tooltip component is reduced to its plain string so lines can be compared as text.
     */
    private static List<String> tooltip(ItemStack stack) {
        return ClientFrame.tooltip(stack).stream().map(Component::getString).toList();
    }

    @Test
    void effectTooltipsReadInWordsWithTheGlobalMultipliers() {
        // With the default duration multiplier of 2.5, 600 ticks reads as 75s. The multiplying
        // thorns value of -0.1 reads as -10%. The fire and knockback entries name no duration and
        // read as 150s.
        TestWorld.start(TestWorld.pack(dir, "data/test/attributesetter/item/tooltips.json", """
                [{"items": "minecraft:cooked_beef", "operation": "food_attribute", "attribute": "minecraft:generic.max_health",
                  "value": 4, "duration": 600},
                 {"items": "minecraft:cooked_beef", "operation": "food_attribute", "attribute": "foodattributes:thorns",
                  "value": -0.1, "op": "*", "duration": 600},
                 {"items": "minecraft:cooked_beef", "operation": "give_mob_effect", "id": "test:speed", "effect": "minecraft:speed"},
                 {"items": "minecraft:cooked_beef", "operation": "on_hit_fire"},
                 {"items": "minecraft:cooked_beef", "operation": "on_attacked_knockback", "strength": 1},
                 {"items": "minecraft:sugar", "operation": "on_hit_modify_damage", "multiplier": 1.5, "offset": 2,
                  "damage_type": "minecraft:is_projectile"}]"""));

        assertEquals(List.of("Steak", "When consumed:", "+4 Max Health (75s)", "-10% Thorns (75s)", "Gives Speed (75s)",
                "On hit: sets the target on fire (150s)", "When hit: knocks the attacker back (150s)"), tooltip(new ItemStack(Items.COOKED_BEEF)));

        // These settings apply to tooltips drawn from now on. The sugar entry's 1.5 and 2 read as
        // ×2 and +4. Its unset duration reads as 60s, because the duration multiplier is 1.
        FAConfig.GLOBAL_MULTIPLIER.set(2.0);
        FAConfig.GLOBAL_DURATION_MULTIPLIER.set(1.0);
        assertEquals(List.of("Sugar", "As an ingredient:", "Outgoing damage ×2 +4 [is_projectile] (60s)"), tooltip(new ItemStack(Items.SUGAR)));
        // An item with no entries gets no heading at all.
        assertEquals(List.of("Stick"), tooltip(new ItemStack(Items.STICK)));
    }
}
