/*
 * Draws the cooking dish on top of the skillet item model after Farmer's Delight's own renderer
 * finishes, using the dish component stored on the stack. Inventory icons are skipped, and so is
 * everything when the cooking system is disabled. The dish renderer is given the current game time
 * and the partial tick along with the caller's buffers, light and overlay.
 */
package com.alviza.foodattributes.mixin.compat;

import com.alviza.foodattributes.client.SkilletDishRenderer;
import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.registry.FADataComponents;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vectorwing.farmersdelight.client.renderer.SkilletItemRenderer;

@Mixin(value = SkilletItemRenderer.class, remap = false)
public class SkilletItemRendererMixin {

    @Inject(method = "renderByItem", at = @At("TAIL"))
    private void foodattributes$renderDish(ItemStack stack, ItemDisplayContext displayContext,
                                           PoseStack poseStack, MultiBufferSource buffer,
                                           int packedLight, int packedOverlay, CallbackInfo ci) {
        // The GUI context is excluded, so inventory slots never show the dish while other display
        // contexts do.
        if (displayContext == ItemDisplayContext.GUI || !CookingConfigs.isEnabled()) {
            return;
        }

        DishData dish = stack.get(FADataComponents.DISH_COOKING.get());
        if (dish == null || dish.isEmpty()) {
            return;
        }

        ClientLevel level = Minecraft.getInstance().level;
        // When no client level is loaded, game time falls back to 0.
        long gameTime = level != null ? level.getGameTime() : 0L;
        float partialTicks = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);

        // Push and pop keep the translation local, so the pose stack is back in its prior state
        // for later draws.
        poseStack.pushPose();
        poseStack.translate(0.5, 0.09, 0.5); // centred horizontally, raised slightly
        SkilletDishRenderer.renderDish(dish, gameTime, partialTicks, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
