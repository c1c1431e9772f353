/*
 * Checks that buffs granted by eating food reach the client and are drawn in the buff HUD layer,
 * soonest to expire first. A pack gives bread a timed armor attribute and an on-hit fire effect;
 * the test eats the bread, ticks, and reads the drawn texts and bar widths. It also checks, with
 * assertSame, that the client's list object is kept while its contents stay unchanged.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.alviza.foodattributes.hud.ActiveBuffs;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ClientFrame;
import standin.Drawn;
import standin.Host;

class BuffHudTest {
    @TempDir
    Path dir;

    private static List<Drawn> hud() {
        return Drawn.inLayer(ClientFrame.renderGui(), FoodAttributes.res("buff_hud"));
    }

    /** The widths of the bars' coloured bands (2 px high), top to bottom. */
    private static List<Integer> bands(List<Drawn> hud) {
        // Filtering on a 2 px height picks the bands out of the layer's other fills.
        return Drawn.ofType(hud, Drawn.Fill.class).stream().filter(f -> f.y2() - f.y1() == 2).map(f -> f.x2() - f.x1()).toList();
    }

    @Test
    void theServerSendsTheLiveBuffsAndTheHudDrawsThemSoonestFirst() {
        ServerPlayer player = TestWorld.start(TestWorld.pack(dir, "data/test/attributesetter/item/bread.json", """
                [{"items": "minecraft:bread", "operation": "food_attribute", "attribute": "minecraft:generic.armor",
                  "value": 2, "duration": 100},
                 {"items": "minecraft:bread", "operation": "on_hit_fire", "duration": 40}]"""));
        // Before anything is eaten the same list object stays in place over ten ticks.
        List<?> none = ActiveBuffs.get();
        Host.tick(10);
        assertSame(none, ActiveBuffs.get());

        // Eaten at tick 42: armor for 250 ticks and the on-hit fire for 100 (durations x 2.5).
        TestWorld.hold(player, Items.BREAD);
        Host.eat(player, InteractionHand.MAIN_HAND);
        Host.tick(8);
        // Times round up: 92 ticks (4.6 s) show 0:05 and 242 (12.1 s) show 0:13. Bands round to
        // the nearest pixel: 222 × 92/100 = 204.24 gives 204, 222 × 242/250 = 214.9 gives 215.
        List<Drawn> hud = hud();
        assertEquals(List.of("On hit: sets the target on fire", "0:05", "+2 Armor", "0:13"), Drawn.texts(hud));
        // Bars 222 px wide (the widest cell) with 92 of 100 and 242 of 250 ticks left.
        assertEquals(List.of(204, 215), bands(hud));
        List<?> sent = ActiveBuffs.get();
        Host.tick(10);
        assertSame(sent, ActiveBuffs.get());

        // 118 ticks after eating the fire has ended; the armor has 132 ticks (6.6 s) left, shown
        // as 0:07.
        Host.tick(100);
        assertEquals(List.of("+2 Armor", "0:07"), Drawn.texts(hud()));
        // 268 ticks after eating, past the armor's 250, both the list and the HUD are empty.
        Host.tick(150);
        assertEquals(List.of(), ActiveBuffs.get());
        assertEquals(List.of(), hud());
        List<?> empty = ActiveBuffs.get();
        Host.tick(10);
        assertSame(empty, ActiveBuffs.get());
    }
}
