/*
 * Shows the client's timed buffs, taken from ActiveBuffs, as a HUD layer. Each frame it drops the
 * buffs that have run out by the level's game time and sorts the rest by end tick. It then fills
 * columns top to bottom, fitting as many rows as the screen height allows, and widens each column
 * to its widest cell. cellWidth and drawCell both use formatTime, so the measured width always
 * matches the drawn text.
 */
package com.alviza.foodattributes.client;

import com.alviza.foodattributes.hud.ActiveBuffs;
import com.alviza.foodattributes.hud.ActiveBuffsPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.util.Mth;

/** Draws columns of active buff bars from the top-left of the HUD, soonest-to-expire
 * at the top of each column. Each cell has a dark background, a translucent tinted fill and a
 * solid colored band for the remaining time, plus a countdown. The countdown blinks red in the
 * last 5s.
 */
public final class BuffHud implements LayeredDraw.Layer {

    private static final int MARGIN = 4;
    private static final int ROW_H = 13;
    private static final int ROW_GAP = 1;
    private static final int COL_GAP = 3;
    private static final int PAD = 3;
    private static final int NAME_TIME_GAP = 6;
    /**
     * 100 ticks, which is 5 seconds at 20 ticks per second.
     */
    private static final long LOW_TIME_TICKS = 5L * 20L;

    @Override
    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;
        List<ActiveBuffsPayload.Buff> all = ActiveBuffs.get();
        if (all.isEmpty()) return;

        long now = mc.level.getGameTime();
        List<ActiveBuffsPayload.Buff> live = new ArrayList<>(all.size());
        // A buff is kept only if its end tick is still ahead of now, and it goes into a new list
        // so the list from ActiveBuffs.get() is never reordered here.
        for (ActiveBuffsPayload.Buff b : all) if (b.endTick() - now > 0) live.add(b);
        if (live.isEmpty()) return;
        live.sort(Comparator.comparingLong(ActiveBuffsPayload.Buff::endTick));

        // Rows per column: one extra ROW_GAP is added because the last row has no gap after it. A
        // 240-pixel-high screen gives (240 - 8 + 1) / 14 = 16 rows, and a tiny screen still gets
        // 1.
        int capacity = Math.max(1, (g.guiHeight() - MARGIN * 2 + ROW_GAP) / (ROW_H + ROW_GAP));
        // Ceiling division: 20 buffs at 16 per column need 2 columns.
        int colCount = (live.size() + capacity - 1) / capacity;

        int rx = MARGIN;
        for (int c = 0; c < colCount; c++) {
            int from = c * capacity;
            int to = Math.min(from + capacity, live.size());
            int colW = 0;
            // All cells in a column share the widest width, so every countdown lines up on the
            // right edge.
            for (int i = from; i < to; i++) colW = Math.max(colW, cellWidth(mc.font, live.get(i), now));
            for (int i = from; i < to; i++)
                drawCell(g, mc.font, live.get(i), now, rx, MARGIN + (i - from) * (ROW_H + ROW_GAP), colW);
            rx += colW + COL_GAP;
        }
    }

    private static int cellWidth(Font font, ActiveBuffsPayload.Buff buff, long now) {
        return PAD + font.width(buff.label()) + NAME_TIME_GAP
                + font.width(formatTime(buff.endTick() - now)) + PAD;
    }

    private static void drawCell(GuiGraphics g, Font font, ActiveBuffsPayload.Buff buff, long now,
                                 int x, int y, int w) {
        long remaining = buff.endTick() - now;
        // A buff with a zero duration draws a full bar, and this check also keeps the division
        // from running on zero.
        float frac = buff.duration() > 0
                ? Mth.clamp((float) remaining / buff.duration(), 0f, 1f) : 1f;
        int fillW = Math.round(w * frac);

        g.fill(x, y, x + w, y + ROW_H, 0xB0000000);
        // The buff color's own alpha is swapped for 0x33, so this fill is faint; the band below
        // uses the color as given.
        g.fill(x, y, x + fillW, y + ROW_H, (0x33 << 24) | (buff.color() & 0x00FFFFFF));
        int bandH = 2;
        g.fill(x, y + ROW_H - bandH, x + fillW, y + ROW_H, buff.color());

        int textY = y + (ROW_H - font.lineHeight) / 2 + 1;
        String time = formatTime(remaining);
        int timeW = font.width(time);
        boolean lowTime = remaining <= LOW_TIME_TICKS;
        // In the low-time window the countdown switches color every 10 ticks, half a second red
        // and half a second white.
        boolean blinkOff = lowTime && (now / 10L) % 2L == 0L;
        int timeColor = blinkOff ? 0xFFFF5555 : 0xFFFFFFFF;
        g.drawString(font, buff.label(), x + PAD, textY, 0xFFFFFFFF, true);
        g.drawString(font, time, x + w - PAD - timeW, textY, timeColor, true);
    }

    private static String formatTime(long remainingTicks) {
        // Ticks are rounded up to whole seconds: 21 ticks gives 2 and prints "0:02", and 1200
        // ticks prints "1:00".
        long s = (remainingTicks + 19L) / 20L;
        return String.format("%d:%02d", s / 60, s % 60);
    }
}
