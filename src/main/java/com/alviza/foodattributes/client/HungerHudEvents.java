package com.alviza.foodattributes.client;

import com.alviza.foodattributes.survival.SyncedSettings;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Client side of the global hunger remover: suppresses the hunger meter
 * whenever the server has disabled hunger.
 */
@EventBusSubscriber(modid = "foodattributes", value = Dist.CLIENT)
public final class HungerHudEvents {

    private HungerHudEvents() {
    }

    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Pre e) {
        // Only the food layer is cancelled and other HUD layers draw normally. The check runs
        // every frame, so the meter comes back as soon as the synced setting allows hunger again.
        if (e.getName().equals(VanillaGuiLayers.FOOD_LEVEL)
                && SyncedSettings.hungerDisabledOnClient()) {
            e.setCanceled(true);
        }
    }
}
