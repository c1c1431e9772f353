/*
 * Connects the mod's client pieces to NeoForge events. The skillet block entity gets
 * SkilletDishRenderer, and the dish item gets DishItemRenderer as its custom renderer. The baked
 * dish inventory model is swapped for DishItemModel, and two HUD layers are added. The model swap
 * and the renderer hook work as a pair: DishItemModel reports that it uses a custom renderer, and
 * getCustomRenderer supplies that renderer.
 */
package com.alviza.foodattributes.client;

import com.alviza.foodattributes.registry.FAItems;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import vectorwing.farmersdelight.common.registry.ModBlockEntityTypes;

// Client-side registrations: skillet dish renderer, dish item renderer and
// model, and the HUD layers.
@EventBusSubscriber(modid = "foodattributes", value = Dist.CLIENT)
public final class FAClientSetup {
    private FAClientSetup() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Renderer for the skillet's dish contents.
        event.registerBlockEntityRenderer(ModBlockEntityTypes.SKILLET.get(), SkilletDishRenderer::new);
    }

    /**
     * enqueueWork runs the call on the main thread after the parallel load work.
     * BlockEntityRenderers.register then sets the same SkilletDishRenderer factory in the vanilla
     * registry.
     */
    @SubscribeEvent
    public static void loadComplete(FMLLoadCompleteEvent event) {
        // Registers the skillet renderer again once loading completes.
        event.enqueueWork(() -> BlockEntityRenderers.register(ModBlockEntityTypes.SKILLET.get(), SkilletDishRenderer::new));
    }

    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        event.registerItem(new IClientItemExtensions() {
            // Building the renderer reads the client's render dispatcher and entity models. It is
            // therefore made on first request and reused after that.
            private DishItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new DishItemRenderer();
                return renderer;
            }
        }, FAItems.DISH.get());
    }

    @SubscribeEvent
    public static void modifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // Targets the inventory variant of the dish model. If that variant did not bake, the
        // models are left unchanged.
        var key = ModelResourceLocation.inventory(
                ResourceLocation.fromNamespaceAndPath("foodattributes", "dish"));
        BakedModel base = event.getModels().get(key);
        if (base != null) {
            event.getModels().put(key, new DishItemModel(base));
        }
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Each layer gets its own id in the foodattributes namespace, and registerAboveAll places
        // it above the vanilla layers.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("foodattributes", "cooking_hud"),
                new CookingHud());
        // Buff HUD above the cooking HUD.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("foodattributes", "buff_hud"),
                new BuffHud());
    }
}
