/*
 * Implements a single-stack item whose name, eating and tooltip are driven by the DishFoodData
 * component on the stack. The name follows the dish's display item when it resolves. Each finished
 * use spends one serving, and the last serving hands back the container. The tooltip shows
 * quality, servings and food values, which depend on whether the hunger system is disabled. It
 * then lists each ingredient's quality and cook state from CookingLogic, plus any synergy names
 * stored at serve time.
 */
package com.alviza.foodattributes.cooking;

import com.alviza.foodattributes.FAConfig;
import com.alviza.foodattributes.registry.FADataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** The item a served dish is equipped as; carries a {@link DishFoodData}. */
public class DishItem extends Item {

    public DishItem(Properties properties) {
        // The serving count and dish data live on each stack, so two dishes must never merge into
        // one stack.
        super(properties.stacksTo(1));
    }

    @Override
    public Component getName(ItemStack stack) {
        // Stacks without data, with NO_DISPLAY, or with an id missing from the item registry fall
        // back to the default name. For example, a display id of minecraft:bread yields the
        // named-dish key with bread's description as its argument.
        DishFoodData data = stack.get(FADataComponents.DISH_FOOD.get());
        if (data != null && !data.displayItem().equals(DishFoodData.NO_DISPLAY)) {
            Item item = BuiltInRegistries.ITEM.getOptional(data.displayItem()).orElse(Items.AIR);
            if (item != Items.AIR) {
                return Component.translatable("item.foodattributes.dish.named", item.getDescription());
            }
        }
        return super.getName(stack);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The data is read before super runs, because super eats the food and can shrink the
        // stack.
        DishFoodData data = stack.get(FADataComponents.DISH_FOOD.get());
        // super applies the food (from DataComponents.FOOD).
        ItemStack result = super.finishUsingItem(stack, level, entity);
        if (data == null) {
            return result;
        }
        // Decrement unless creative.
        boolean creative = entity instanceof Player player && player.getAbilities().instabuild;
        // In creative mode the count stays as it is. Otherwise 3 servings left becomes 2 and the
        // dish stays in hand, while 1 left becomes 0 and the container is returned.
        int left = creative ? data.servingsLeft() : data.servingsLeft() - 1;
        // Last serving -> drop the container reward; otherwise keep eating.
        if (left <= 0) {
            // Returns a copy so the returned stack is independent of the one stored in the
            // component. An empty container returns an empty stack.
            return data.container().copy();
        }
        // Undoes any shrink done by super so the same stack stays in hand with its updated data.
        stack.setCount(1);
        stack.set(FADataComponents.DISH_FOOD.get(), data.withServingsLeft(left));
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        DishFoodData data = stack.get(FADataComponents.DISH_FOOD.get());
        if (data == null) {
            return;
        }
        // Quality is shown as a rounded percent; for example, 0.874 shows as 87.
        tooltip.add(Component.translatable("foodattributes.dish.quality",
                Math.round(data.quality() * 100)).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("foodattributes.dish.servings",
                data.servingsLeft(), data.totalServings()).withStyle(ChatFormatting.GRAY));
        // Food fact from the item's nutrition.
        var food = stack.get(DataComponents.FOOD);
        if (food != null) {
            // With hunger disabled, food heals directly. Nutrition 6 with a heal multiplier of 0.5
            // shows 3.0, and the speed is saturation times its multiplier, never below
            // FOOD_HEAL_MIN_SPEED.
            if (FAConfig.HUNGER_SYSTEM_DISABLED.get()) {
                // Direct heal: amount from nutrition, speed from saturation (with min speed floor).
                float healAmount = (float) (food.nutrition() * FAConfig.FOOD_HEAL_MULTIPLIER.get());
                float healSpeed = Math.max((float) (food.saturation() * FAConfig.FOOD_HEAL_SPEED_MULTIPLIER.get()),
                        (float) FAConfig.FOOD_HEAL_MIN_SPEED.get().doubleValue());
                tooltip.add(Component.translatable("foodattributes.dish.heal",
                        String.format("%.1f", healAmount), String.format("%.1f", healSpeed)).withStyle(ChatFormatting.RED));
            } else {
                // The saturation is already absolute: nutrition 6 at modifier 0.6 shows 7.2.
                float absoluteSaturation = food.saturation();
                tooltip.add(Component.translatable("foodattributes.dish.hunger",
                        food.nutrition(), String.format("%.1f", absoluteSaturation)).withStyle(ChatFormatting.RED));
            }
        }
        // Per-ingredient score, cook state and applied synergies.
        DishData frozen = new DishData(data.entries(), 0f, 0L);
        // Every entry is evaluated against a DishData built from the frozen entries with a zero
        // multiplier and zero time, at time 0.
        List<DishData.Entry> entries = data.entries();
        for (int i = 0; i < entries.size(); i++) {
            DishData.Entry entry = entries.get(i);
            // A stored preCookQuality of 0 or more is used as it is; the default of -1 from
            // Entry.fresh means quality must be computed.
            float quality = entry.preCookQuality() >= 0f ? entry.preCookQuality() : CookingLogic.quality(frozen, entry, 0L);
            CookingLogic.CookState state = CookingLogic.state(frozen, entry, 0L);
            tooltip.add(Component.literal(" ").append(entry.stack().getHoverName())
                    .append(Component.literal(" - " + Math.round(quality * 100) + "% "))
                    .append(Component.translatable(state.translationKey()))
                    .withStyle(stateColor(state)));
            // Indices past the stored synergy list give an empty list, so no synergy line is
            // added.
            List<String> synergies = data.synergyNamesFor(i);
            if (!synergies.isEmpty()) {
                // Names are joined with commas, each translated under the foodattributes.synergy.
                // prefix; for example, names a and b become "✦ a, b" in translated form.
                MutableComponent line = Component.literal("   ✦ ").withStyle(ChatFormatting.AQUA);
                for (int j = 0; j < synergies.size(); j++) {
                    if (j > 0) {
                        line.append(Component.literal(", ").withStyle(ChatFormatting.AQUA));
                    }
                    line.append(Component.translatable("foodattributes.synergy." + synergies.get(j)));
                }
                tooltip.add(line.withStyle(ChatFormatting.AQUA));
            }
        }
    }

    /** Tooltip color for a cook state. */
    public static ChatFormatting stateColor(CookingLogic.CookState state) {
        // Switch expression with no default: adding a CookState constant fails to compile until it
        // gets a color here.
        return switch (state) {
            case PERFECT -> ChatFormatting.GREEN;
            case UNDERCOOKED -> ChatFormatting.YELLOW;
            case OVERCOOKED -> ChatFormatting.GOLD;
            case RAW -> ChatFormatting.GRAY;
            case BURNT -> ChatFormatting.DARK_RED;
        };
    }
}
