package com.alviza.foodattributes.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Registers the key that opens the cooking ingredients screen (unbound by
 * default, rebindable in the controls screen).
 */
@EventBusSubscriber(modid = "foodattributes", value = Dist.CLIENT)
public final class FAKeyMappings {

    /**
     * UNKNOWN leaves the key unbound until the player assigns one. The two translation keys name
     * the entry and its category in the controls screen.
     */
    public static final KeyMapping OPEN_COOKING_INGREDIENTS = new KeyMapping(
            "key.foodattributes.open_cooking_ingredients",
            InputConstants.UNKNOWN.getValue(),
            "key.categories.foodattributes");

    private FAKeyMappings() {
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_COOKING_INGREDIENTS);
    }

    /** Consumes pending key clicks each client tick; only opens when no screen is shown. */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Drains every queued click in the same tick so presses never carry over to later ticks.
        // Clicks made while another screen is open are dropped, not deferred.
        while (OPEN_COOKING_INGREDIENTS.consumeClick()) {
            if (mc.screen == null) {
                mc.setScreen(new CookingIngredientsScreen());
            }
        }
    }
}
