/*
 * Shows every configured cooking ingredient as a row with its item, name and cook mode, beside a
 * shared timeline where its time ranges are drawn as colored bars. Typing in the search box calls
 * refresh, which filters the ingredient list and recomputes the timeline length and the gridline
 * spacing. Each frame, render reads that state, clamps the scroll offset, and draws the axis, the
 * legend, the gridlines and the visible rows inside a scissor region. The mouse wheel only moves
 * the scroll offset, and render clamps it afterwards. init must run before refresh, because
 * refresh reads the search box.
 */
package com.alviza.foodattributes.client;

import com.alviza.foodattributes.cooking.CookMode;
import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.cooking.CookingIngredient;
import com.alviza.foodattributes.cooking.TimeRange;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

// Config-browsing screen: scrollable, labeled rows of cook-time bars.
// Uses a slightly translucent background so the world stays visible.
public class CookingIngredientsScreen extends Screen {
    /**
     * Each row is 26 pixels tall. render divides the list height by this value to find how many
     * rows fit. The sided layout's three 4-pixel lanes, at offsets 5, 11 and 17, end at 21, so
     * they stay inside the row.
     */
    private static final int ROW_HEIGHT = 26;
    /**
     * The row is centred on the screen. The first NAME_WIDTH pixels hold the icon and labels, and
     * the remaining 250 pixels form the timeline.
     */
    private static final int ROW_WIDTH = 380;
    private static final int NAME_WIDTH = 130;
    private static final int LEGEND_Y = 44;
    /**
     * This is the top of the scrolled list area. The axis labels sit 10 pixels above it, and the
     * legend sits higher still at LEGEND_Y.
     */
    private static final int LIST_TOP = 66;

    // Flat bar colors.
    private static final int COOK_COLOR = 0xFFFF9900;
    private static final int SIDE1_COLOR = 0xFF55AAFF;
    private static final int SIDE2_COLOR = 0xFFFF5577;
    private static final int STIR_COLOR = 0xFF66FF66;
    private static final int GRID_COLOR = 0x40FFFFFF;
    private static final int AXIS_TEXT_COLOR = 0x99FFFFFF;

    /**
     * Created in init. refresh and render both assume init has already run.
     */
    private EditBox search;
    /**
     * Holds the ingredients that pass the current search, in CookingConfigs order. refresh
     * replaces the whole list each time.
     */
    private List<CookingIngredient> filtered = List.of();
    /**
     * Index of the first visible row. mouseScrolled can push it out of range, and render clamps it
     * back.
     */
    private int scroll = 0;
    /**
     * The tick count that spans the full timeline width. After the first refresh it is at least
     * 21, because refresh starts from 20 and adds 5%.
     */
    private float maxTicks = 20f;
    /**
     * Spacing between gridlines, in seconds.
     */
    private float gridStepSeconds = 1.0f;

    public CookingIngredientsScreen() {
        super(Component.translatable("foodattributes.screen.cooking_ingredients.title"));
    }

    @Override
    protected void init() {
        search = new EditBox(font, width / 2 - 100, 20, 200, 20,
                Component.translatable("foodattributes.screen.cooking_ingredients.search"));
        // Each edit refilters the list and returns to the top, so the view never starts past the
        // end of a shorter list.
        search.setResponder(s -> {
            refresh();
            scroll = 0;
        });
        addRenderableWidget(search);
        setInitialFocus(search);
        // The first fill uses an empty query, which keeps every ingredient.
        refresh();
    }

    private void refresh() {
        // The query is lower-cased once here. matches compares it with lower-cased display names,
        // but it compares registry id strings as they are.
        String query = search.getValue().toLowerCase();
        List<CookingIngredient> out = new ArrayList<>();
        // The longest time starts at 20 ticks, which is one second. An empty or very short list
        // therefore still gets a usable timeline.
        float longest = 20f;
        for (CookingIngredient cfg : CookingConfigs.ingredients()) {
            if (!query.isEmpty() && !matches(cfg, query)) continue;
            out.add(cfg);
            // longest ends up as the largest range maximum or stir time among the kept rows.
            longest = Math.max(longest, cfg.cookTime().max());
            longest = Math.max(longest, cfg.side1Time().max());
            longest = Math.max(longest, cfg.side2Time().max());
            longest = Math.max(longest, cfg.stirTime());
        }
        filtered = out;
        // Adds 5% of headroom so the longest bar ends short of the right edge. For example, a
        // longest time of 200 ticks becomes 210 ticks, shown as 10.5s on the axis.
        maxTicks = longest * 1.05f;
        // About six grid steps across the timeline, rounded to a nice value.
        gridStepSeconds = niceStep((maxTicks / 20f) / 6f);
    }

    /** Rounds a raw second step up to a nice 1/2/5/10 multiple of a power of ten. */
    private static float niceStep(float raw) {
        // Zero or negative input returns one second, because log10 has no usable result there.
        if (raw <= 0f) return 1f;
        // pow is the power of ten at or below raw, so n falls in [1, 10). Example: raw 1.75 gives
        // pow 1 and n 1.75, which rounds up to 2. Raw 0.35 gives pow 0.1 and n 3.5, which rounds
        // up to 5, for a step of 0.5.
        float pow = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float n = raw / pow;
        float nice = n <= 1f ? 1f : (n <= 2f ? 2f : (n <= 5f ? 5f : 10f));
        return nice * pow;
    }

    /**
     * An ingredient matches when any of its stacks contains the query in its lower-cased display
     * name or in its registry id string.
     */
    private static boolean matches(CookingIngredient cfg, String query) {
        for (ItemStack stack : cfg.ingredient().getItems()) {
            if (stack.getHoverName().getString().toLowerCase().contains(query)) return true;
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (id != null && id.toString().contains(query)) return true;
        }
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Replaces the default background with one translucent fill over the whole screen.
        graphics.fill(0, 0, width, height, 0xE0101010);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background and the search box first, so the list and labels
        // appear on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 6, 0xFFFFFF);

        int left = width / 2 - ROW_WIDTH / 2;
        int right = width / 2 + ROW_WIDTH / 2;
        int timelineX = left + NAME_WIDTH;
        int timelineWidth = right - timelineX;
        int listBottom = height - 10;
        // At least one row always counts as visible. Example: height 240 gives listBottom 230, and
        // (230 - 66) / 26 gives 6 rows.
        int visibleRows = Math.max(1, (listBottom - LIST_TOP) / ROW_HEIGHT);
        // maxScroll lets the last row reach the bottom of the view. A list shorter than the view
        // gives 0.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scroll = Mth.clamp(scroll, 0, maxScroll);

        // Axis header: seconds labels at the timeline start and end.
        drawAxis(graphics, timelineX, timelineWidth, listBottom);
        drawLegend(graphics, timelineX);

        // The scissor clips the gridlines and rows to the list area, so a partly visible last row
        // is cut off at listBottom.
        graphics.enableScissor(0, LIST_TOP, width, listBottom);
        drawGridlines(graphics, timelineX, timelineWidth, LIST_TOP, listBottom);
        for (int i = scroll, y = LIST_TOP; i < filtered.size() && y < listBottom; i++, y += ROW_HEIGHT) {
            drawRow(graphics, filtered.get(i), left, timelineX, timelineWidth, y, mouseX, mouseY);
        }
        graphics.disableScissor();

        // Drawn after the scissor is disabled, so the empty-list message is never clipped.
        if (filtered.isEmpty()) {
            graphics.drawCenteredString(font,
                    Component.translatable("foodattributes.screen.cooking_ingredients.empty"),
                    width / 2, LIST_TOP + 10, 0xAAAAAA);
        }
    }

    /**
     * Entries run left to right from the timeline's left edge. Each call returns the x where the
     * next entry begins.
     */
    private void drawLegend(GuiGraphics g, int timelineX) {
        int x = timelineX;
        int y = LEGEND_Y;
        x = legendEntry(g, x, y, COOK_COLOR, "foodattributes.screen.cooking_ingredients.legend.cook");
        x = legendEntry(g, x, y, SIDE1_COLOR, "foodattributes.screen.cooking_ingredients.legend.side1");
        x = legendEntry(g, x, y, SIDE2_COLOR, "foodattributes.screen.cooking_ingredients.legend.side2");
        legendEntry(g, x, y, STIR_COLOR, "foodattributes.screen.cooking_ingredients.legend.stir");
    }

    private int legendEntry(GuiGraphics g, int x, int y, int color, String key) {
        g.fill(x, y + 2, x + 8, y + 6, color);
        Component label = Component.translatable(key);
        g.drawString(font, label, x + 11, y, 0xCCCCCC, false);
        // The swatch is 8 pixels wide, the label starts 3 pixels after it, and a 10-pixel gap
        // follows the label.
        return x + 11 + font.width(label) + 10;
    }

    /**
     * Only the two ends of the axis are labeled. The end label shows maxTicks in seconds with one
     * decimal, right-aligned to the timeline edge.
     */
    private void drawAxis(GuiGraphics g, int timelineX, int timelineWidth, int listBottom) {
        String start = "0s";
        g.drawString(font, start, timelineX, LIST_TOP - 10, AXIS_TEXT_COLOR, false);
        String end = String.format("%.1fs", maxTicks / 20f);
        g.drawString(font, end, timelineX + timelineWidth - font.width(end), LIST_TOP - 10, AXIS_TEXT_COLOR, false);
    }

    private void drawGridlines(GuiGraphics g, int timelineX, int timelineWidth, int top, int bottom) {
        float stepTicks = gridStepSeconds * 20f;
        // Lines start at 0 and repeat every step up to maxTicks. Example: maxTicks 210 with
        // 2-second (40-tick) steps draws lines at 0, 40, 80, 120, 160 and 200. Once refresh has
        // run, raw is at least 0.175, so the step is always positive and the loop ends.
        for (float t = 0f; t <= maxTicks; t += stepTicks) {
            int x = timelineX + Math.round((t / maxTicks) * timelineWidth);
            g.fill(x, top, x + 1, bottom, GRID_COLOR);
        }
    }

    private void drawRow(GuiGraphics g, CookingIngredient cfg, int left, int timelineX, int timelineWidth,
                         int y, int mouseX, int mouseY) {
        int right = timelineX + timelineWidth;
        // The row background brightens while the pointer is inside the row's bounds.
        boolean hovered = mouseY >= y && mouseY < y + ROW_HEIGHT && mouseX >= left && mouseX <= right;
        g.fill(left, y, right, y + ROW_HEIGHT, hovered ? 0x30FFFFFF : 0x18FFFFFF);

        // Uses the ingredient's first stack, or an empty stack when the ingredient lists no items.
        ItemStack display = firstStack(cfg.ingredient());
        g.renderFakeItem(display, left + 3, y + 4);
        g.drawString(font, display.getHoverName(), left + 24, y + 3, 0xFFFFFF, true);
        g.drawString(font, Component.translatable("foodattributes.ingredient.mode." + cfg.mode().getSerializedName()),
                left + 24, y + 14, 0x888888, false);

        // NONE rows show only the icon, name and mode, with no bars.
        if (cfg.mode() == CookMode.NONE) return;
        int barY = y + 5;
        if (cfg.mode() == CookMode.SIDED) {
            // Side bars and cook bar stacked in three lanes.
            drawBar(g, timelineX, timelineWidth, barY, cfg.side1Time(), SIDE1_COLOR);
            drawBar(g, timelineX, timelineWidth, barY + 6, cfg.side2Time(), SIDE2_COLOR);
            drawBar(g, timelineX, timelineWidth, barY + 12, cfg.cookTime(), COOK_COLOR);
        } else {
            // Other modes draw a single cook bar, with the stir marker crossing it when a stir
            // time is set.
            drawBar(g, timelineX, timelineWidth, barY + 3, cfg.cookTime(), COOK_COLOR);
            if (cfg.stirTime() > 0f) {
                drawStirMarker(g, timelineX, timelineWidth, barY + 3, cfg.stirTime());
            }
        }
    }

    /**
     * Maps ticks linearly onto the timeline width. The bar runs from min to the larger of min and
     * max, and it is always at least one pixel wide. Example: min 100, max 200, maxTicks 210 and
     * width 250 give x1 at +119 and x2 at +238.
     */
    private void drawBar(GuiGraphics g, int timelineX, int timelineWidth, int y, TimeRange range, int color) {
        // Ranges that report isZero draw nothing at all.
        if (range.isZero()) return;
        int x1 = timelineX + Math.round((range.min() / maxTicks) * timelineWidth);
        int x2 = timelineX + Math.round((Math.max(range.min(), range.max()) / maxTicks) * timelineWidth);
        g.fill(x1, y, Math.max(x1 + 1, x2), y + 4, color);
    }

    private void drawStirMarker(GuiGraphics g, int timelineX, int timelineWidth, int barY, float stirTime) {
        // Draws a one-pixel vertical line at the stir time, reaching 3 pixels above and below the
        // 4-pixel bar.
        int x = timelineX + Math.round((stirTime / maxTicks) * timelineWidth);
        g.fill(x, barY - 3, x + 1, barY + 7, STIR_COLOR);
    }

    private static ItemStack firstStack(Ingredient ingredient) {
        ItemStack[] items = ingredient.getItems();
        return items.length > 0 ? items[0] : ItemStack.EMPTY;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        // Each wheel event moves exactly one row against the sign of scrollY, so scrolling up
        // reveals earlier rows. The scroll amount is ignored, and render clamps the result.
        scroll -= (int) Math.signum(scrollY);
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the screen is open.
        return false;
    }
}
