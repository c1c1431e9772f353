/*
 * Draws a HUD tracker for one dish, taken from the skillet block entity the player looks at or
 * else from a held item's dish component. Every entry is evaluated through CookingLogic.evaluate
 * at the client game time, and each result gets one row: the item icon, a colored state label, and
 * a gauge that depends on the cook mode. The gauge is a quality gradient over the cook time, two
 * side squares for SIDED, or a stir timer for STIR. All gauges share the same red-yellow-green
 * qualityColor ramp. The selection highlight appears only while the main hand holds an item that
 * SkilletEvents.isShovel accepts.
 */
package com.alviza.foodattributes.client;

import com.alviza.foodattributes.cooking.CookMode;
import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.cooking.CookingIngredient;
import com.alviza.foodattributes.cooking.CookingLogic;
import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.SkilletDishAccess;
import com.alviza.foodattributes.cooking.SkilletEvents;
import com.alviza.foodattributes.cooking.SynergyRule;
import com.alviza.foodattributes.cooking.TimeRange;
import com.alviza.foodattributes.registry.FADataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Cooking tracker on the left edge, vertically centered, one row per dish entry with its
 * cook state and timing gauges.
 * */
public class CookingHud implements LayeredDraw.Layer {

    private static final int ROW_HEIGHT = 24;
    private static final int BAR_WIDTH = 70;
    private static final int BAR_HEIGHT = 6;

    @Override
    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;
        // When cooking is disabled in the config, the whole tracker is hidden.
        if (!CookingConfigs.isEnabled()) return;

        DishData dish = findDish(mc);
        if (dish == null || dish.isEmpty()) return;

        long now = mc.level.getGameTime();
        List<CookingLogic.EntryEval> evals = CookingLogic.evaluate(dish, now);

        boolean holding = SkilletEvents.isShovel(mc.player.getMainHandItem());
        int selected = SkilletSelection.clamped(evals.size());

        int x = 8;
        // Centers the block of rows: a 240-pixel screen with 3 rows starts at (240 - 72) / 2 = 84.
        // If the rows are taller than the screen, this value goes negative.
        int y = (g.guiHeight() - evals.size() * ROW_HEIGHT) / 2;
        int i = 0;
        for (CookingLogic.EntryEval eval : evals) {
            drawRow(g, mc, dish, eval, now, x, y, holding && i == selected);
            y += ROW_HEIGHT;
            i++;
        }
    }

    private void drawRow(GuiGraphics g, Minecraft mc, DishData dish, CookingLogic.EntryEval eval,
                         long now, int x, int y, boolean isSelected) {
        if (isSelected) {
            g.fill(x - 2, y + 1, x + 20, y + ROW_HEIGHT - 1, 0x66FFFFFF);
            g.renderOutline(x - 2, y + 1, 22, 22, 0xFFFFFFFF);
        }
        g.renderFakeItem(eval.entry().stack(), x, y + 4);

        int textX = x + 22;
        g.drawString(mc.font, Component.translatable(eval.state().translationKey()),
                textX, y + 2, stateColor(eval.state()), true);

        CookingIngredient cfg = eval.cfg();
        // An entry with no cooking config, or with mode NONE, shows only its icon and state label.
        if (cfg == null || cfg.mode() == CookMode.NONE) return;

        int barY = y + 13;
        SynergyRule.Effects fx = eval.effects();
        float burnt = CookingLogic.burntMultiplier(cfg);

        if (eval.overridden()) {
            // Overridden -- show the resolved quality as one solid bar.
            solidBar(g, textX, barY, BAR_WIDTH, BAR_HEIGHT, qualityColor(eval.effectiveQuality()));
            return;
        }

        // The window is scaled by the synergy multiplier and addend, so the gradient shows the
        // adjusted timing and not the base config.
        TimeRange cookRange = cfg.cookTime().scaled(fx.cookTimeMultiplier(), fx.cookTimeAdd());
        gradientBar(g, textX, barY, BAR_WIDTH, BAR_HEIGHT, cookRange, burnt, eval.timers().cook());

        int px = textX + BAR_WIDTH + 6;
        if (cfg.mode() == CookMode.SIDED) {
            TimeRange r1 = cfg.side1Time().scaled(fx.cookTimeMultiplier(), fx.cookTimeAdd());
            TimeRange r2 = cfg.side2Time().scaled(fx.cookTimeMultiplier(), fx.cookTimeAdd());
            // The side whose face is not flipped is side 1; the active square gets the white
            // outline and the arrow.
            boolean side1Face = !eval.entry().flipped();
            drawSide(g, px, barY - 1, CookingLogic.curve(eval.timers().side1(), r1, burnt), side1Face);
            // The second square sits 11 pixels over: an 8-pixel square plus its borders and a gap.
            drawSide(g, px + 11, barY - 1, CookingLogic.curve(eval.timers().side2(), r2, burnt), !side1Face);
        } else if (cfg.mode() == CookMode.STIR && cfg.stirTime() > 0) {
            // Show how far to the next required stir.
            float frac = (now - eval.entry().lastStirTime()) / cfg.stirTime();
            // When the dish's active multiplier is zero, the stir gauge is drawn gray and no stir
            // prompt appears.
            boolean active = dish.activeMultiplier() > 0f;
            // Switches every 6 ticks; the gauge and the stir label use it to blink together.
            boolean flash = (now / 6L) % 2L == 0L;
            drawStirGauge(g, px, barY, 24, BAR_HEIGHT, frac, active, flash);
            // The stir prompt appears only when cooking is active and the time since the last stir
            // has reached the stir interval.
            if (active && frac >= 1f) {
                g.drawString(mc.font, Component.translatable("foodattributes.hud.stir"),
                        px + 28, y + 2, flash ? 0xFFFF5555 : 0xFF993333, true);
            }
        }
    }

    /** Quality gradient over the cook time, with a marker at the current progress. */
    private static void gradientBar(GuiGraphics g, int x, int y, int w, int h,
                                    TimeRange range, float burnt, float value) {
        // The bar runs from 0 to past the top of the range, scaled by the burnt multiplier, and
        // never ends below 1. A range topping at 200 with burnt 1.5 gives 300, so each of the 70
        // pixels covers about 4.3 ticks of timer value.
        float top = Math.max(range.min(), range.max());
        // The 1.001 floor keeps the span a little beyond the top of the range even when the burnt
        // multiplier is 1 or lower.
        float hi = Math.max(1f, top * Math.max(1.001f, burnt));
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF101010);
        for (int i = 0; i < w; i++) {
            float v = (i / (float) w) * hi;
            g.fill(x + i, y, x + i + 1, y + h, qualityColor(CookingLogic.curve(v, range, burnt)));
        }
        // Once the timer passes the bar's span, the marker stays at the last pixel.
        int cx = x + Math.round(Mth.clamp(value / hi, 0f, 1f) * (w - 1));
        g.fill(cx, y - 2, cx + 1, y + h + 2, 0xFFFFFFFF);
    }

    private static void solidBar(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF101010);
        g.fill(x, y, x + w, y + h, color);
    }

    private static void drawSide(GuiGraphics g, int x, int y, float q, boolean active) {
        int size = 8;
        // Outlined White for active side, outlined Gray for inactive side
        g.fill(x - 1, y - 1, x + size + 1, y + size + 1, active ? 0xFFFFFFFF : 0xFF555555);
        g.fill(x, y, x + size, y + size, qualityColor(q));
        // Highlight active side with little arrow
        if (active) {
            int cx = x + size / 2;
            // The arrow is made of two strips above the square, 4 pixels wide and then 2, so it
            // points down at the active side.
            g.fill(cx - 2, y - 4, cx + 2, y - 3, 0xFFFFFFFF);
            g.fill(cx - 1, y - 3, cx + 1, y - 2, 0xFFFFFFFF);
        }
    }

    /** Stir-timer gauge: quality-colored fill, red blink when overdue, gray when not cooking. */
    private static void drawStirGauge(GuiGraphics g, int x, int y, int w, int h,
                                      float frac, boolean active, boolean flash) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF101010);
        boolean overdue = frac >= 1f;
        int filled = Math.round(Mth.clamp(frac, 0f, 1f) * w);
        int color;
        if (!active) color = 0xFF444444;
        else if (overdue) color = flash ? 0xFFFF3030 : 0xFF802020;
        else color = qualityColor(1f - frac * 0.5f);
        g.fill(x, y, x + filled, y + h, color);
    }

    /** Red -> yellow -> green ramp. */
    private static int qualityColor(float q) {
        // Values outside 0..1 are clamped before the color is built.
        q = Mth.clamp(q, 0f, 1f);
        int r, gr;
        // Red stays at 255 while green rises over the lower half; then green stays at 255 while
        // red falls. So 0 is red, 0.25 gives green 128 (orange), 0.5 is yellow and 1 is pure
        // green.
        if (q < 0.5f) {
            r = 255;
            gr = Math.round(255f * (q / 0.5f));
        } else {
            r = Math.round(255f * (1f - (q - 0.5f) / 0.5f));
            gr = 255;
        }
        return 0xFF000000 | (r << 16) | (gr << 8);
    }

    private static int stateColor(CookingLogic.CookState state) {
        ChatFormatting fmt = switch (state) {
            case PERFECT -> ChatFormatting.GREEN;
            case UNDERCOOKED -> ChatFormatting.YELLOW;
            case OVERCOOKED -> ChatFormatting.GOLD;
            case RAW -> ChatFormatting.GRAY;
            case BURNT -> ChatFormatting.DARK_RED;
        };
        Integer rgb = fmt.getColor();
        // A formatting code with no color falls back to white, and the alpha bits are forced
        // opaque.
        return 0xFF000000 | (rgb == null ? 0xFFFFFF : rgb);
    }

    private static DishData findDish(Minecraft mc) {
        // A skillet being looked at wins over held items.
        if (mc.hitResult instanceof BlockHitResult bhr
                && mc.hitResult.getType() == HitResult.Type.BLOCK) {
            // A targeted skillet with an empty dish does not count, so the search moves on to the
            // held items.
            BlockEntity be = mc.level.getBlockEntity(bhr.getBlockPos());
            if (be instanceof SkilletDishAccess access && !access.foodattributes$getDish().isEmpty()) {
                return access.foodattributes$getDish();
            }
        }
        // InteractionHand.values() puts the main hand first, so a dish in the main hand wins over
        // one in the off hand.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack held = mc.player.getItemInHand(hand);
            DishData dish = held.get(FADataComponents.DISH_COOKING.get());
            if (dish != null && !dish.isEmpty()) return dish;
        }
        return null;
    }
}
