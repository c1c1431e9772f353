/*
 * Adds the pan's multi-entry dish on top of the parent skillet rendering. render draws the base
 * skillet and stops unless cooking is enabled and the block entity exposes a non-empty dish. It
 * then moves to the pan surface and hands off to renderDish, which places each entry with a layout
 * that stays fixed between frames until that entry is stirred again.
 */
package com.alviza.foodattributes.client;

import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.SkilletDishAccess;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

import vectorwing.farmersdelight.client.renderer.SkilletRenderer;
import vectorwing.farmersdelight.common.block.entity.SkilletBlockEntity;

/**
 * Draws the multi-ingredient skillet dish on top of the regular skillet
 * rendering. Each entry gets a layout seeded from its last stir time and
 * bobs slightly while the pan is actively cooking.
 */
public class SkilletDishRenderer extends SkilletRenderer {

    public SkilletDishRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(SkilletBlockEntity skillet, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The parent draws first so the dish layers over whatever the base skillet shows.
        super.render(skillet, partialTicks, poseStack, buffer, packedLight, packedOverlay);
        if (!CookingConfigs.isEnabled() || !(skillet instanceof SkilletDishAccess access)) {
            return;
        }
        DishData dish = access.foodattributes$getDish();
        // A level is needed because the bobbing phase comes from game time.
        if (dish.isEmpty() || skillet.getLevel() == null) {
            return;
        }

        long gameTime = skillet.getLevel().getGameTime();
        poseStack.pushPose();
        poseStack.translate(0.5, 0.060, 0.5); // sit on top of the frying surface
        renderDish(dish, gameTime, partialTicks, poseStack, buffer, packedLight, packedOverlay);
        poseStack.popPose();
    }

    public static void renderDish(DishData dish, long gameTime, float partialTicks, PoseStack poseStack,
                                  MultiBufferSource buffer, int packedLight, int packedOverlay) {
        List<DishData.Entry> entries = dish.entries();
        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
        for (int i = 0; i < entries.size(); i++) {
            DishData.Entry entry = entries.get(i);
            // Seeding from stir time and index keeps positions stable each frame and reshuffles
            // them only on a stir; lastStirTime 1000 at index 2 gives seed 31002. The two
            // nextFloat calls below give angle then spin, so reordering them changes every layout.
            Random layout = new Random(entry.lastStirTime() * 31L + i);
            // A single entry sits at the centre; several are spread on a 0.13-block circle.
            float ring = entries.size() > 1 ? 0.13F : 0F;
            float angle = (float) (layout.nextFloat() * Math.PI * 2.0D);
            // Bobbing happens only while the pan has an active multiplier, with amplitude 0.004;
            // the 1.7 per-index phase offset keeps entries out of step.
            float bob = dish.activeMultiplier() > 0F
                    ? Mth.sin((gameTime + partialTicks) * 0.35F + i * 1.7F) * 0.004F : 0F;
            poseStack.pushPose();
            // Each entry sits 0.008 above the previous one (first at 0.008, third at 0.024) so
            // overlapping flat items don't render at the same depth.
            poseStack.translate(Mth.cos(angle) * ring, 0.008F * (i + 1) + bob,
                    Mth.sin(angle) * ring);
            poseStack.mulPose(Axis.YP.rotationDegrees(layout.nextFloat() * 360F));
            // Lays the item flat; the optional 180 degree turn afterwards shows its other face.
            poseStack.mulPose(Axis.XP.rotationDegrees(90F));
            if (entry.flipped()) {
                poseStack.mulPose(Axis.YP.rotationDegrees(180F));
            }
            poseStack.scale(0.4F, 0.4F, 0.4F);
            itemRenderer.renderStatic(entry.stack(), ItemDisplayContext.FIXED, packedLight, packedOverlay,
                    poseStack, buffer, Minecraft.getInstance().level, i);
            poseStack.popPose();
        }
    }
}
