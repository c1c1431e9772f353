/*
 * Checks what the client is given on joining and loses on leaving. That covers the pack's
 * intrinsic item effects, the hunger-disabled setting and the active buffs after eating. An apple
 * stripped of its own component must still show the server's effect in its tooltip. After logout,
 * each client copy must be empty or back to off.
 */
package com.alviza.foodattributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alviza.foodattributes.effect.IntrinsicEffects;
import com.alviza.foodattributes.hud.ActiveBuffs;
import com.alviza.foodattributes.registry.FADataComponents;
import com.alviza.foodattributes.survival.SyncedSettings;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ClientFrame;
import standin.Host;

class SyncAndDisconnectTest {
    @TempDir
    Path dir;

    @Test
    void theClientGetsIntrinsicEffectsAndSettingsAndForgetsThemOnLeaving() {
        Host.startServer(TestWorld.pack(dir, "data/test/attributesetter/item/apple.json", """
                {"items": "minecraft:apple", "operation": "food_attribute", "attribute": "minecraft:generic.armor",
                 "value": 2, "duration": 600}"""));
        FAConfig.HUNGER_SYSTEM_DISABLED.set(true);
        ServerPlayer player = Host.joinPlayer();

        // The client's intrinsic map entry for the apple equals the component on the apple item,
        // and bread has no entry.
        assertEquals(Items.APPLE.components().get(FADataComponents.CONSUMABLE_EFFECTS.get()), IntrinsicEffects.get(Items.APPLE));
        assertNull(IntrinsicEffects.get(Items.BREAD));
        assertTrue(SyncedSettings.hungerDisabledOnClient());
        // A stack whose own component is gone still shows what the server says the item gives.
        ItemStack stripped = new ItemStack(Items.APPLE);
        stripped.remove(FADataComponents.CONSUMABLE_EFFECTS.get());
        // The 600-tick duration scaled by 2.5 is 1500 ticks, which is shown as 75s.
        assertTrue(ClientFrame.tooltip(stripped).stream().map(Component::getString).anyMatch(l -> l.equals("+2 Armor (75s)")));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.APPLE));
        Host.eat(player, InteractionHand.MAIN_HAND);
        // The extra ticks give the buff time to reach the client's list.
        Host.tick(5);
        assertFalse(ActiveBuffs.get().isEmpty());

        Host.logout(player);
        assertTrue(ActiveBuffs.get().isEmpty());
        assertNull(IntrinsicEffects.get(Items.APPLE));
        assertFalse(SyncedSettings.hungerDisabledOnClient());
    }
}
