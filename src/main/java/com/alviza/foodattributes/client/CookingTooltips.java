/*
 * Adds cooking lines to item tooltips on the client, and only when CookingConfigs reports that
 * cooking is enabled. First, for block items and lava buckets, it shows the heat-source speed.
 * Next, for a stack carrying non-empty DISH_COOKING data, it shows a live quality and state line
 * for each entry and then stops. Otherwise it shows the configured ingredient's mode, times and
 * stats, but only while Shift is held. Times are kept in ticks and shown as seconds at 20 ticks
 * per second.
 */
package com.alviza.foodattributes.client;

import com.alviza.foodattributes.cooking.CookMode;
import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.cooking.CookingIngredient;
import com.alviza.foodattributes.cooking.CookingLogic;
import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.DishItem;
import com.alviza.foodattributes.cooking.TimeRange;
import com.alviza.foodattributes.registry.FADataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

// Client-side tooltip additions: cooking-source info, per-item cooking info,
// and simulated skillet contents.
@EventBusSubscriber(modid = "foodattributes", value = Dist.CLIENT)
public final class CookingTooltips {
    private CookingTooltips() {
    }

    @SubscribeEvent
    private static void onTooltip(ItemTooltipEvent event) {
        // When cooking is disabled, nothing is added at all.
        if (!CookingConfigs.isEnabled()) return;
        ItemStack stack = event.getItemStack();
        List<Component> lines = event.getToolTip();
        // The level can be null, for example when no world is loaded. The dish readout needs it
        // for the game time.
        ClientLevel level = Minecraft.getInstance().level;

        // Heat source blocks/buckets.
        addCookingSourceTooltip(stack, lines);

        // Simulated skillet contents.
        DishData sim = stack.get(FADataComponents.DISH_COOKING.get());
        // The dish readout returns early, so a stack with dish contents never also shows
        // ingredient info.
        if (sim != null && !sim.isEmpty() && level != null) {
            long now = level.getGameTime();
            lines.add(Component.translatable("foodattributes.skillet.cooking_header")
                    .withStyle(ChatFormatting.GOLD));
            for (DishData.Entry entry : sim.entries()) {
                // Quality and state are measured against the current game time, so they are
                // recomputed each time the tooltip is built.
                float quality = CookingLogic.quality(sim, entry, now);
                CookingLogic.CookState state = CookingLogic.state(sim, entry, now);
                // Quality is rounded to a whole percent, so 0.834 shows as 83%.
                lines.add(Component.literal(" ")
                        .append(entry.stack().getHoverName())
                        .append(Component.literal(" - " + Math.round(quality * 100f) + "% "))
                        .append(Component.translatable(state.translationKey()))
                        .withStyle(DishItem.stateColor(state)));
            }
            return;
        }

        // Configured ingredient info, gated behind shift.
        CookingIngredient cfg = CookingConfigs.ingredientFor(stack);
        // Stacks without an ingredient config get nothing more than the source lines.
        if (cfg == null) return;
        if (!Screen.hasShiftDown()) {
            lines.add(Component.translatable("foodattributes.ingredient.shift")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        lines.add(Component.translatable("foodattributes.ingredient.header")
                .withStyle(ChatFormatting.GOLD));
        lines.add(Component.translatable("foodattributes.ingredient.mode." + cfg.mode().getSerializedName())
                .withStyle(ChatFormatting.GRAY));
        // NONE mode lists no times. STIR adds its stir time only when it is positive. SIDED adds
        // both side ranges after the cook time.
        if (cfg.mode() != CookMode.NONE) {
            lines.add(time("foodattributes.ingredient.cook_time", cfg.cookTime()));
            if (cfg.mode() == CookMode.STIR && cfg.stirTime() > 0f) {
                lines.add(Component.translatable("foodattributes.ingredient.stir_time", seconds(cfg.stirTime()))
                        .withStyle(ChatFormatting.GRAY));
            }
            if (cfg.mode() == CookMode.SIDED) {
                lines.add(time("foodattributes.ingredient.side1_time", cfg.side1Time()));
                lines.add(time("foodattributes.ingredient.side2_time", cfg.side2Time()));
            }
        }
        // A missing nutrition or saturation value shows the translated auto label instead of a
        // number.
        String auto = Component.translatable("foodattributes.ingredient.auto").getString();
        String nutrition = cfg.nutrition().map(v -> String.format("%.1f", v)).orElse(auto);
        String saturation = cfg.saturation().map(v -> String.format("%.1f", v)).orElse(auto);
        lines.add(Component.translatable("foodattributes.ingredient.stats", nutrition, saturation, cfg.size())
                .withStyle(ChatFormatting.GRAY));
    }

    /**
     * Resolves the item to a block, takes that block's default state, and shows the configured
     * speed multiplier as a percent. A multiplier of zero or less adds nothing. For example, 1.5
     * shows as 150.
     */
    private static void addCookingSourceTooltip(ItemStack stack, List<Component> lines) {
        Block block;
        if (stack.getItem() instanceof BlockItem blockItem) {
            block = blockItem.getBlock();
        } else if (stack.getItem() == Items.LAVA_BUCKET) {
            // Lava buckets place lava, but as an item they carry no block.
            block = Blocks.LAVA;
        } else {
            return;
        }
        // Judge the lit form of blocks that have a LIT property.
        BlockState state = block.defaultBlockState();
        if (state.hasProperty(BlockStateProperties.LIT)) {
            state = state.setValue(BlockStateProperties.LIT, true);
        }
        float multiplier = CookingConfigs.sourceMultiplier(state);
        if (multiplier <= 0f) return;
        lines.add(Component.translatable("foodattributes.cooking_source.header").withStyle(ChatFormatting.GOLD));
        lines.add(Component.translatable("foodattributes.cooking_source.speed",
                        Math.round(multiplier * 100f))
                .withStyle(ChatFormatting.GRAY));
    }

    private static Component time(String key, TimeRange range) {
        // A range with equal ends shows one value, otherwise it shows min - max. For example, 100
        // to 200 ticks becomes 5.0s - 10.0s.
        String value = range.min() == range.max()
                ? seconds(range.min())
                : seconds(range.min()) + " - " + seconds(range.max());
        return Component.translatable(key, value).withStyle(ChatFormatting.GRAY);
    }

    private static String seconds(float ticks) {
        // Converts ticks to seconds at 20 per second, with one decimal, so 30 ticks shows as 1.5s.
        return String.format("%.1fs", ticks / 20f);
    }
}
