/*
 * Draws a dish item as a different stack. displayStackFor chooses that stack, and renderByItem
 * looks up its model and passes it to the stock ItemRenderer with the same display context, pose,
 * light and overlay. DishItemModel uses the same displayStackFor for its particle sprite, so the
 * drawn item and its particles come from one choice.
 */
package com.alviza.foodattributes.client;

import com.alviza.foodattributes.cooking.DishFoodData;
import com.alviza.foodattributes.registry.FADataComponents;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

// Renders the dish item as its display item or container, using Minecraft's
// stock ItemRenderer.
public class DishItemRenderer extends BlockEntityWithoutLevelRenderer {

    public DishItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The model is resolved from the substitute stack, so that stack's own model transforms
        // apply.
        ItemStack displayStack = displayStackFor(stack);
        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
        BakedModel model = itemRenderer.getModel(displayStack, Minecraft.getInstance().level, null, 0);
        // Left-hand contexts pass true, so the stock renderer applies its left-hand handling.
        boolean leftHand = displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        // In the GUI, flat models need flat item lighting. It is switched back to 3D item lighting
        // after drawing, so items drawn later keep the normal setup.
        boolean flatLighting = displayContext == ItemDisplayContext.GUI && !model.usesBlockLight();
        if (flatLighting) {
            Lighting.setupForFlatItems();
        }
        poseStack.pushPose();
        // Moves to the block centre, offsetting the -0.5 translation that the stock renderer
        // applies before drawing.
        poseStack.translate(0.5f, 0.5f, 0.5f);
        itemRenderer.render(displayStack, displayContext, leftHand, poseStack, buffer, packedLight, packedOverlay, model);
        poseStack.popPose();
        if (flatLighting) {
            Lighting.setupFor3DItems();
        }
    }

    /** The stack to draw: the dish's display item, else its container, else a bowl. */
    public static ItemStack displayStackFor(ItemStack dish) {
        DishFoodData data = dish.get(FADataComponents.DISH_FOOD.get());
        if (data != null) {
            // A NO_DISPLAY value, or an id missing from the item registry, falls through to the
            // container.
            if (!data.displayItem().equals(DishFoodData.NO_DISPLAY)) {
                Item item = BuiltInRegistries.ITEM.getOptional(data.displayItem()).orElse(Items.AIR);
                if (item != Items.AIR) return new ItemStack(item);
            }
            if (!data.container().isEmpty()) {
                // The container is copied, so the caller never gets the stored stack itself.
                return data.container().copy();
            }
        }
        // With no dish data, or with no usable display item and an empty container, a bowl is
        // shown.
        return new ItemStack(Items.BOWL);
    }
}
