package com.alviza.foodattributes.client;

import com.alviza.foodattributes.cooking.CookingConfigs;
import com.alviza.foodattributes.cooking.DishData;
import com.alviza.foodattributes.cooking.SelectIngredientPayload;
import com.alviza.foodattributes.cooking.SkilletDishAccess;
import com.alviza.foodattributes.cooking.SkilletEvents;
import com.alviza.foodattributes.registry.FADataComponents;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side ingredient selection: while crouching with a shovel and
 * looking at (or holding) a dish, the scroll wheel cycles which entry is
 * selected and the choice is sent to the server. Hotbar scrolling is
 * suppressed while selecting.
 */
@EventBusSubscriber(modid = "foodattributes", value = Dist.CLIENT)
public final class SkilletSelection {

    /**
     * One index is shared by every dish and is not reset when the entries change, so readers
     * should go through clamped().
     */
    private static int selected = 0;

    private SkilletSelection() {
    }

    public static int selected() {
        return selected;
    }

    /**
     * Wraps any stored value into [0, count). For example, 5 with 3 entries gives 2. A count of
     * zero or less returns 0 instead of dividing by zero.
     */
    public static int clamped(int entryCount) {
        return entryCount <= 0 ? 0 : Math.floorMod(selected, entryCount);
    }

    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.screen != null
                || !CookingConfigs.isEnabled()) {
            return;
        }
        // Outside crouching with a shovel in the main hand, the scroll reaches the hotbar
        // untouched.
        if (!mc.player.isShiftKeyDown() || !SkilletEvents.isShovel(mc.player.getMainHandItem())) {
            return;
        }
        DishData dish = findDish(mc);
        if (dish == null || dish.isEmpty()) {
            return;
        }
        double dy = event.getScrollDeltaY();
        if (dy == 0.0D) {
            return;
        }
        int count = dish.entries().size();
        // Scrolling up selects the previous entry. From 0 with 3 entries it wraps to 2.
        int dir = dy > 0.0D ? -1 : 1; // up = previous
        // Clamping first makes a stale index left from a larger dish step from a valid entry.
        selected = Math.floorMod(clamped(count) + dir, count);
        // The scroll is cancelled even when the selection stays the same.
        event.setCanceled(true); // no hotbar scrolling while selecting
        PacketDistributor.sendToServer(new SelectIngredientPayload(selected));
    }

    /** The pan the crosshair points at, or otherwise a dish held in either hand. */
    private static DishData findDish(Minecraft mc) {
        // A non-empty pan under the crosshair takes priority. An empty pan falls through to the
        // hands, checked main hand first.
        if (mc.hitResult instanceof BlockHitResult hit
                && mc.hitResult.getType() == HitResult.Type.BLOCK
                && mc.level.getBlockEntity(hit.getBlockPos()) instanceof SkilletDishAccess access
                && !access.foodattributes$getDish().isEmpty()) {
            return access.foodattributes$getDish();
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = mc.player.getItemInHand(hand);
            DishData dish = stack.get(FADataComponents.DISH_COOKING.get());
            if (dish != null && !dish.isEmpty()) {
                return dish;
            }
        }
        return null;
    }
}
